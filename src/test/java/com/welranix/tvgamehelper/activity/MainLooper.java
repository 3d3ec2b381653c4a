package com.welranix.tvgamehelper.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Waiting in tests: runs the main looper until something is there. */
public final class MainLooper {
	private MainLooper() {
	}

	/** Runs the main looper until done gives a value (neither null nor false) and returns it; fails after 10 s. */
	public static <T> T await(Callable<T> done) throws Exception {
		return await("timed out", 10000, done);
	}

	/** As await(done), failing with this message after the given time. */
	public static <T> T await(String failure, long millis, Callable<T> done) throws Exception {
		long end = System.currentTimeMillis() + millis;
		T result;
		while ((result = done.call()) == null || Boolean.FALSE.equals(result)) {
			assertTrue(failure, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result;
	}

	/** As await, but runs the main looper before each look at done too. */
	public static void awaitIdled(String failure, long millis, Callable<Boolean> done) throws Exception {
		await(failure, millis, () -> {
			shadowOf(Looper.getMainLooper()).idle();
			return done.call();
		});
	}

	/**
	 * The next activity of this class the app started (null: the next one without a class), once there; the
	 * ones started before it are dropped.
	 */
	public static Intent awaitStarted(Class<?> type) throws Exception {
		return await(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				String name = i.getComponent() == null ? null : i.getComponent().getClassName();
				if (type == null ? name == null : type.getName().equals(name)) {
					return i;
				}
			}
			return null;
		});
	}
}
