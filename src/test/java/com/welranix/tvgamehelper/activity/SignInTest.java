/*
 * Phone sign-in against the server. One test registers a phone, signs in, checks the kept token,
 * and clears LoginManager's singleton to act as a fresh start; MainActivity must then sign the
 * same user in again. Another test walks through the toasts for empty fields and a wrong password.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 1: signing in with phone and password, kept for the next start; the refused cases. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountSteps {

	@Test
	public void phoneSignInKeepsTheSessionAndSignsInAgainAtStart() throws Exception {
		String phone = newPhone();
		fillIn(RegisterActivity.class, phone, "secret1");
		signIn(phone, "secret1");
		assertEquals(phone, login().getUserInfo().username);
		// The token takes the form of a session cookie, and a failure prints the actual token.
		assertTrue(login().getToken(), login().getToken().startsWith("JSESSIONID="));

		set(LoginManager.class, "instance", null); // the app starts again
		Robolectric.buildActivity(MainActivity.class).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login().isLoggedIn();
			}
		});
		assertEquals(phone, login().getUserInfo().username);
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		click(screen, R.id.login_btn);
		awaitToast("请输入手机号");
		type(screen, R.id.login_phone, newPhone());
		click(screen, R.id.login_btn);
		awaitToast("请输入密码");
		// This password was never registered for the phone, so the server refuses it.
		type(screen, R.id.login_password, "wrong1");
		click(screen, R.id.login_btn);
		awaitToast("用户名或密码错误"); // the server's own message
		assertFalse(screen.isFinishing());
		assertFalse(login().isLoggedIn());
	}
}
