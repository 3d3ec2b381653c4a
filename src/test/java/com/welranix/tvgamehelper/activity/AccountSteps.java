package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static com.welranix.tvgamehelper.activity.MainLooper.finishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.utils.DeviceIdProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the account tests share, against the server stand-in (its console logged to target/server.log). */
abstract class AccountSteps {
	/**
	 * Static so that phones and device ids stay random across every test in the run.
	 */
	static final Random random = new Random();
	/**
	 * Maps each phone to the number of its codes already returned. This lets a later call wait for
	 * a code it has not used yet, even across tests.
	 */
	static final Map<String, Integer> codesSeen = new HashMap<String, Integer>();
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedOut() throws Exception {
		set(LoginManager.class, "instance", null);
		set(DeviceIdProvider.class, "deviceId", "device-" + random.nextInt(1 << 30)); // a guest of its own
	}

	/**
	 * Passing null as the target works only because the fields set here are static.
	 */
	static void set(Class<?> c, String field, Object value) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	LoginManager login() {
		return LoginManager.getInstance(app);
	}

	/** The quick sign-in: a guest of this device. */
	void signInAsGuest() throws Exception {
		// Quick login finishes asynchronously, so the step polls until the manager reports the
		// guest as signed in.
		login().quickLogin();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login().isFastLoggedIn();
			}
		});
	}

	static String newPhone() {
		// Produces "139" plus eight zero-padded digits, so 42 gives "13900000042". Two tests can
		// draw the same number.
		return String.format("139%08d", random.nextInt(100000000));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void awaitToast(String text) throws Exception {
		await(MainLooper.toast(text));
	}

	/** Waits until the screen shows this text in the view. */
	static void awaitText(final Activity screen, final int id, final String shown) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.equals(text(screen, id));
			}
		});
	}

	/** Waits for the screen's success page. */
	static void awaitSuccess(final Activity screen) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.success_text) != null;
			}
		});
	}

	/** The newest code the stand-in printed for this phone (it sends no SMS), once a new one is there. */
	static String verifyCode(String phone) throws Exception {
		final Pattern printed = Pattern.compile("verify code for " + phone + ": (\\d+)");
		final List<String> codes = new ArrayList<String>();
		// Example: if the phone's first code was already used, known is 1, so the wait continues
		// until a second code appears. That second code is returned and 2 is recorded.
		final int known = codesSeen.containsKey(phone) ? codesSeen.get(phone) : 0;
		final File log = new File("target/server.log");
		assertTrue("the stand-in's console is not in target/server.log", log.exists());
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				codes.clear();
				// The whole log is read again on each poll, and every code printed for this phone
				// is collected in order.
				Matcher m = printed.matcher(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
				while (m.find())
					codes.add(m.group(1));
				return codes.size() > known;
			}
		});
		codesSeen.put(phone, codes.size());
		return codes.get(codes.size() - 1);
	}

	/** Asks for a code on a register-type screen, then submits it with the password. */
	static <T extends RegisterActivity> T fillIn(Class<T> type, String phone, String password) throws Exception {
		T screen = Robolectric.setupActivity(type);
		type(screen, R.id.register_phone, phone);
		// The code must be requested before verifyCode is called, because verifyCode waits for a
		// code it has not returned before.
		click(screen, R.id.register_verify_btn);
		type(screen, R.id.register_verify, verifyCode(phone));
		type(screen, R.id.register_password, password);
		click(screen, R.id.register_bind);
		awaitSuccess(screen);
		return screen;
	}

	/** Signs in through LoginActivity, which closes with RESULT_OK. */
	static void signIn(String phone, String password) throws Exception {
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		type(screen, R.id.login_phone, phone);
		type(screen, R.id.login_password, password);
		click(screen, R.id.login_btn);
		// Waits for the screen to start finishing, then checks the result it set.
		await(finishing(screen));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	static Intent nextStarted(Activity a, Class<?> type) {
		// Robolectric hands back the next intent this activity started and removes it from its
		// queue.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
