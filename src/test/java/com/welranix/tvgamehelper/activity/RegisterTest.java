/*
 * Drives the register, forgotten-password and bind-phone screens through the AccountSteps helpers
 * against the server. One test registers a phone with an SMS code and then resets its password.
 * Another binds a phone to a guest account. A third walks through the toasts that refuse a
 * register attempt.
 */
package com.welranix.tvgamehelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welranix.tvgamehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Job 2: registering with an SMS code, the forgotten password, a guest binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountSteps {

	@Test
	public void registerWithTheCodeThenResetTheForgottenPassword() throws Exception {
		String phone = newPhone();
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.register_phone, phone);
		click(register, R.id.register_verify_btn);
		// Asking for a code starts a 60 s countdown on the button, which stays disabled while it
		// runs.
		awaitText(register, R.id.register_verify_btn, "60s");
		assertFalse(register.findViewById(R.id.register_verify_btn).isEnabled());
		String code = verifyCode(phone);
		// Moves the clock through the whole countdown, after which the button is enabled again
		// with retry text.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertEquals("重新发送", text(register, R.id.register_verify_btn));
		assertTrue(register.findViewById(R.id.register_verify_btn).isEnabled());

		type(register, R.id.register_verify, code);
		type(register, R.id.register_password, "secret1");
		click(register, R.id.register_bind);
		awaitSuccess(register);
		assertEquals("注册成功，请登录", text(register, R.id.success_text));
		click(register, R.id.success_next_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

		ForgetPasswordActivity forget = fillIn(ForgetPasswordActivity.class, phone, "newpass1");
		assertEquals("密码已重置，请用新密码登录", text(forget, R.id.success_text));
		// Signing in with the new password shows that the reset took effect.
		signIn(phone, "newpass1");
	}

	@Test
	public void guestBindsAPhoneAndBecomesThatAccount() throws Exception {
		signInAsGuest();
		String phone = newPhone();
		BindPhoneActivity bind = fillIn(BindPhoneActivity.class, phone, "secret1");
		assertEquals("手机绑定成功", text(bind, R.id.success_text));
		assertTrue(login().isLoggedIn());
		// After binding, the account is a phone account and no longer a fast (guest) login.
		assertFalse(login().isFastLoggedIn());
		assertEquals(phone, login().getUserInfo().username);
		RechargeActivity centre = Robolectric.setupActivity(RechargeActivity.class);
		// The recharge screen shows the bound phone as the user id.
		assertEquals(phone, text(centre, R.id.user_id));
	}

	@Test
	public void failedRegisterShowsWhy() throws Exception {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		click(register, R.id.register_bind);
		awaitToast("请输入手机号");
		type(register, R.id.register_phone, newPhone());
		type(register, R.id.register_verify, "1234");
		// Three characters, below the 6 minimum named in the toast that follows.
		type(register, R.id.register_password, "123");
		click(register, R.id.register_bind);
		awaitToast("密码长度为6-16位");
		type(register, R.id.register_password, "secret1");
		click(register, R.id.register_bind);
		awaitToast("验证码错误"); // the server's own message
		assertFalse(register.isFinishing());
	}
}
