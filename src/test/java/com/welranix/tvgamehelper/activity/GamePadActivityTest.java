/*
 * Each test opens GamePadActivity against a LoopbackTv, whose decoder records the key codes,
 * actions and left-stick values the phone sends. Tests that need layouts write XML files into the
 * game's gamepad directory before opening the pad. They drive the pad by feeding its fake surface
 * a create and a size, then dispatching touches. Waiting goes through tv.await, which runs the
 * main looper and also decodes bytes from the socket, so the lists fill only while a wait runs.
 * The cases covered are the default layout's keys, stick, vibration and double back, a scene
 * message switching layouts, the gravity sensor listener's lifetime, and reconnect-failure
 * dialogs.
 */
package com.welranix.tvgamehelper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.welranix.callback.InputEventListener;
import com.welranix.model.AxisEvent;
import com.welranix.model.KeyEvent2;
import com.welranix.model.MultiTouchEvent;
import com.welranix.model.StickEvent;
import com.welranix.tvgamehelper.GamePadUI.GamePadSurfaceView;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.widget.NetworkWarningDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** The phone as a gamepad, joined to a TV stand-in on a loopback socket. */
@RunWith(RobolectricTestRunner.class)
public class GamePadActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each entry is {keyCode, action}, in the order the TV decoded them.
	 */
	private final List<int[]> keys = new ArrayList<int[]>();
	/**
	 * Each entry is {leftX, leftY}; the right stick is not recorded.
	 */
	private final List<float[]> sticks = new ArrayList<float[]>();
	private LoopbackTv tv;
	private FakeSurfaceHolder surface;

	@Before
	public void connectTv() throws Exception {
		tv = new LoopbackTv();
		// Only key and stick events are recorded; the multi-touch and axis callbacks ignore their
		// input.
		tv.decoder.setInputListener(new InputEventListener() {
			public void onKeyEvent(int deviceId, int sourceId, KeyEvent2 event) {
				keys.add(new int[] { event.getKeyCode(), event.getKeyAction() });
			}

			public void onStickEvent(int deviceId, int sourceId, StickEvent event) {
				sticks.add(new float[] { event.getLeftX(), event.getLeftY() });
			}

			public void onMultiTouchEvent(int deviceId, int sourceId, MultiTouchEvent event) {
			}

			public void onAxisEvent(int deviceId, int sourceId, AxisEvent event) {
			}
		});
	}

	@After
	public void close() throws Exception {
		// Mirrors showSurface: every callback on the fake holder is told the surface is gone.
		// Iterating over a copy keeps the loop valid if a callback removes itself.
		if (surface != null)
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(surface.getCallbacks()))
				callback.surfaceDestroyed(surface);
		tv.close();
	}

	@Test
	public void defaultLayoutSendsKeysAndStickThenBackTwiceLeaves() throws Exception {
		// No layout files exist for this package, so the pad must use its default layout, which is
		// expected in landscape.
		GamePadActivity activity = tv.open("com.example.nolayout", "main");
		waitForOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		GamePadSurfaceView view = showSurface(activity);

		// 1080,500 lies on the default layout's A button at 1280x720; down then up must arrive as
		// two events in that order.
		touch(view, MotionEvent.ACTION_DOWN, 1080, 500); // button A
		touch(view, MotionEvent.ACTION_UP, 1080, 500);
		waitForKeys(2);
		assertArrayEquals(new int[] { KeyEvent.KEYCODE_BUTTON_A, KeyEvent.ACTION_DOWN }, keys.get(0));
		assertArrayEquals(new int[] { KeyEvent.KEYCODE_BUTTON_A, KeyEvent.ACTION_UP }, keys.get(1));
		// A button press must vibrate for 50 ms.
		assertEquals(50, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());

		touch(view, MotionEvent.ACTION_DOWN, 220, 440); // the stick's knob
		// The move is 180 px right of the knob, beyond its radius, so left X must clamp to exactly
		// 1; release must bring it back to 0.
		touch(view, MotionEvent.ACTION_MOVE, 400, 440); // pushed right beyond its radius
		waitForLeftX(1f);
		touch(view, MotionEvent.ACTION_UP, 400, 440);
		waitForLeftX(0f);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back must not leave; the second finishes the activity with RESULT_OK.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void sceneMessageSwitchesToThatLayout() throws Exception {
		File dir = new File(CommonHelper.getGamepadDirById(app, "com_example_game"));
		write(dir, "main.xml", layout("portrait", "A"));
		write(dir, "fight.xml", layout("landscape", "B"));
		// main.xml is portrait with button A and fight.xml is landscape with button B, so both
		// orientation and key code show which layout is active.
		GamePadActivity activity = tv.open(LoopbackTv.GAME, "main");
		waitForOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GamePadSurfaceView view = showSurface(activity);

		HashMap scene = new HashMap();
		scene.put("stickName", "fight");
		// A type 1 scene naming "fight" is sent from the TV side; waiting for landscape shows the
		// phone received and applied it.
		tv.send(1, scene);
		waitForOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 100,100 is inside the single 200x200 button, which in fight.xml is type B.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		waitForKeys(1);
		assertArrayEquals(new int[] { KeyEvent.KEYCODE_BUTTON_B, KeyEvent.ACTION_DOWN }, keys.get(0));
	}

	@Test
	public void gravityLayoutListensToTheSensorUntilTheGamepadCloses() throws Exception {
		File dir = new File(CommonHelper.getGamepadDirById(app, "com_example_game"));
		// Adds sensor="gravity" to the root element by inserting it before the background
		// attribute.
		write(dir, "main.xml", layout("portrait", "A").replace("background=", "sensor=\"gravity\" background="));
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added so the view can register for it; hasListener then checks that
		// the view itself is the listener.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		GamePadActivity activity = tv.open(LoopbackTv.GAME, "main");
		waitForOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GamePadSurfaceView view = (GamePadSurfaceView) activity.findViewById(R.id.surfaceview);
		assertTrue(shadowOf(sensors).hasListener(view));

		// finish() alone, with no destroy step, must already unregister the view.
		activity.finish();
		assertFalse(shadowOf(sensors).hasListener(view));
	}

	@Test
	public void reconnectFailureWarnsAndEachOkLeaves() throws Exception {
		GamePadActivity activity = tv.open("com.example.nolayout", "main");
		// The same failure broadcast twice must raise two separate NetworkWarningDialogs.
		Intent failed = new Intent("com.welranix.tvgamehelper.connectDeviceFail_action");
		activity.sendBroadcast(failed);
		activity.sendBroadcast(failed);
		// Idling delivers both broadcasts before the shown dialogs are collected.
		shadowOf(Looper.getMainLooper()).idle();
		List<NetworkWarningDialog> dialogs = new ArrayList<NetworkWarningDialog>();
		// Other dialogs the activity may show are skipped; only NetworkWarningDialog instances are
		// counted.
		for (Object dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof NetworkWarningDialog)
				dialogs.add((NetworkWarningDialog) dialog);
		assertEquals(2, dialogs.size());
		dialogs.get(0).findViewById(R.id.ok).performClick();
		dialogs.get(1).findViewById(R.id.ok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** A one-button layout: the button covers {0,0}-{200,200}. */
	static String layout(String orientation, String type) {
		// Width and height match the 1280x720 that showSurface gives the surface, so touch
		// coordinates equal layout coordinates.
		return "<CompanionApp orientation=\"" + orientation + "\" width=\"1280\" height=\"720\" background=\"bg.png\">"
				+ "<buttons><button position=\"{0,0}\" width=\"200\" height=\"200\" imageNormal=\"n.png\""
				+ " imagePressed=\"p.png\" type=\"" + type + "\"/></buttons></CompanionApp>";
	}

	static void write(File dir, String name, String text) throws Exception {
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the event is recycled once
		// dispatchTouchEvent returns.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** What the framework does when the surface appears: created, then sized 1280x720 (the design size). */
	private GamePadSurfaceView showSurface(Activity activity) {
		GamePadSurfaceView view = (GamePadSurfaceView) activity.findViewById(R.id.surfaceview);
		surface = shadowOf(view).getFakeSurfaceHolder();
		// A copy is iterated so a callback that changes the holder's list does not disturb the
		// loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(surface.getCallbacks()))
			callback.surfaceCreated(surface);
		// surfaceChanged comes after surfaceCreated, the order the framework uses.
		surface.emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
		return view;
	}

	private void waitForOrientation(final Activity activity, final int orientation) throws Exception {
		// Waiting through tv.await keeps decoding socket input, so key and stick waits can pass
		// here too.
		tv.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getRequestedOrientation() == orientation;
			}
		});
	}

	private void waitForKeys(final int count) throws Exception {
		tv.await(new Callable<Boolean>() {
			public Boolean call() {
				return keys.size() >= count;
			}
		});
	}

	private void waitForLeftX(final float x) throws Exception {
		tv.await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest stick value counts, so earlier intermediate values do not end
				// the wait.
				return !sticks.isEmpty() && sticks.get(sticks.size() - 1)[0] == x;
			}
		});
	}
}
