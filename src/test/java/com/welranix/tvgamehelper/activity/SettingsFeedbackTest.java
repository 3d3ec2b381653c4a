/*
 * Drives SettingActivity and FeedbackActivity under Robolectric. The switch tests slide each
 * custom switch with the touch events from slide, then read the key it writes in the default
 * SharedPreferences, and check that a value stored while the screen is paused is drawn after
 * resume. The feedback tests fill the input fields through openFeedback and press submit. They
 * then check the dialog, toast, submitEnabled flag or started intent that follows, and the
 * successful post goes to the server.
 */
package com.welranix.tvgamehelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Issue 10, jobs 1 and 2: settings, about and feedback (posted to the server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

	@Test
	public void switchesAreSavedAndAboutShowsTheVersion() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Gamepad goes on, vibration and screen light go off, and each switch saves its key on
		// release.
		slide(screen.findViewById(R.id.gamepad_switch), true);
		slide(screen.findViewById(R.id.vibrator_switch), false);
		slide(screen.findViewById(R.id.light_switch), false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		// Each default is the opposite of the expected value, so a missing key fails the
		// assertion.
		assertTrue(prefs.getBoolean("key_gamepad_switch", false));
		assertFalse(prefs.getBoolean("key_vibrate_switch", true));
		assertFalse(prefs.getBoolean("key_screen_light_switch", true));

		screen.findViewById(R.id.about).performClick();
		TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.about_version);
		assertEquals("1.0", version.getText().toString());
	}

	@Test
	public void cancelledSlideKeepsTheSwitchAndAStateSetOnResumeIsDrawn() {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		// The gesture ends with a cancel instead of a release, so no key may be written at all.
		slide(controller.get().findViewById(R.id.gamepad_switch), true, MotionEvent.ACTION_CANCEL);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
		assertFalse(prefs.contains("key_gamepad_switch"));

		View light = controller.get().findViewById(R.id.light_switch);
		light.draw(new Canvas());
		slide(light, false);
		// Stores "on" directly, bypassing the switch, so only the resume below can bring the value
		// back into the view.
		prefs.edit().putBoolean("key_screen_light_switch", true).commit();
		controller.pause().resume(); // sets the switch on again
		Canvas canvas = new Canvas();
		light.draw(canvas);
		// Robolectric's canvas records what was drawn by resource name, so "drawable/open" shows
		// the switch was drawn on.
		assertTrue(shadowOf(canvas).getDescription().contains("drawable/open"));
	}

	@Test
	public void feedbackIsPostedAndTheScreenClosesAfterTheThanks() throws Exception {
		FeedbackActivity screen = openFeedback("手柄延迟", "按键有时没有反应", "13800000000");
		screen.findViewById(R.id.feedback_btn).performClick();
		// Posting does not finish inside performClick, so the test waits until an alert dialog
		// exists.
		AlertDialog dialog = MainLooper.await(new Callable<AlertDialog>() {
			public AlertDialog call() {
				return ShadowAlertDialog.getLatestAlertDialog();
			}
		});
		assertEquals(screen.getString(R.string.feedback_success), shadowOf(dialog).getMessage().toString());
		// The title field is cleared once the post succeeds.
		assertEquals("", screen.titleInput.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work, so the finish that follows the button press takes
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedAndNoNetworkOffersTheWifiSettings() {
		// A contact of a single space counts as empty, and it is refused with a toast before any
		// dialog.
		FeedbackActivity screen = openFeedback("手柄延迟", "按键有时没有反应", " ");
		screen.findViewById(R.id.feedback_btn).performClick();
		assertEquals(screen.getString(R.string.feedback_empty_toast), ShadowToast.getTextOfLatestToast().toString());
		// The flag stays true, so the user can submit again.
		assertTrue(screen.submitEnabled);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, submitting offers the Wi-Fi settings instead of posting.
		shadowOf(cm).setActiveNetworkInfo(null);
		screen.contactInput.setText("13800000000");
		screen.findViewById(R.id.feedback_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.feedback_no_network), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's positive button opens the system's wireless settings.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(screen.submitEnabled);
	}

	static FeedbackActivity openFeedback(String title, String content, String contact) {
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		screen.titleInput.setText(title);
		screen.contentInput.setText(content);
		screen.contactInput.setText(contact);
		return screen;
	}

	/** Drags the switch's slider to one end and lets go. */
	static void slide(View view, boolean on) {
		slide(view, on, MotionEvent.ACTION_UP);
	}

	/** Drags the switch's slider to one end, where the gesture ends with this action. */
	static void slide(View view, boolean on, int endAction) {
		// "On" ends at the right edge (width − 1) and "off" at x 1.
		float x = on ? view.getWidth() - 1 : 1;
		long t = SystemClock.uptimeMillis();
		// Goes down at the centre, then straight to the end event at the same time, with no move
		// events in between.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, endAction, x, 1, 0));
	}
}
