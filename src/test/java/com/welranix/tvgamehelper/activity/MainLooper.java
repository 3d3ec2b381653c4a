package com.welranix.tvgamehelper.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Waiting in tests: runs the main looper until something is there. */
public final class MainLooper {
	private MainLooper() {
	}

	/** Runs the main looper until done gives a value (neither null nor false) and returns it; fails after 10 s. */
	public static <T> T await(Callable<T> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T result;
		// Null or FALSE means not done. Any other value, TRUE or an Intent for example, ends the
		// wait and is returned.
		while ((result = done.call()) == null || Boolean.FALSE.equals(result)) {
			// The 10 s limit is checked before each idle, so a condition that never comes true
			// fails instead of hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			// Sleeping gives background threads time to post their work to the looper.
			Thread.sleep(20);
		}
		return result;
	}

	/** Done when the activity is finishing. */
	public static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** Done when the latest toast says this text. */
	public static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * The next activity of this class the app started (null: the next one without a class), once there; the
	 * ones started before it are dropped.
	 */
	public static Intent awaitStarted(final Class<?> type) throws Exception {
		return await(new Callable<Intent>() {
			public Intent call() {
				Intent i;
				// Drains the started-activity queue: intents that do not match are used up and
				// lost.
				while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					// An intent without a component counts as having no class.
					String name = i.getComponent() == null ? null : i.getComponent().getClassName();
					if (type == null ? name == null : type.getName().equals(name)) {
						return i;
					}
				}
				return null;
			}
		});
	}
}
