/*
 * Writes a zip to external storage holding two gamepad layouts and one entry that is not XML, then
 * starts DebugActivity and waits until its list shows the layout rows. It clicks one row, follows
 * the started intent into DebugSurfaceActivity, and checks the preview by its requested
 * orientation and by the key that a touch on its only button reports through a LayoutListener. No
 * TV connection takes part.
 */
package com.welranix.tvgamehelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.welranix.tvgamehelper.GamePadUI.GamePadSurfaceView;
import com.welranix.tvgamehelper.GamePadUI.LayoutListener;
import com.welranix.tvgamehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The debug preview: the test zip in external storage is unpacked, listed, and a layout shown without a TV. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

	@Test
	public void listsTheTestZipLayoutsAndPreviewsOne() throws Exception {
		// Written and closed before DebugActivity is set up, so the file already exists when the
		// activity builds its list.
		File zip = new File(Environment.getExternalStorageDirectory(), "welranix_gamepad_test.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		put(out, "main.xml", GamePadActivityTest.layout("portrait", "A"));
		put(out, "boss.xml", GamePadActivityTest.layout("landscape", "Y"));
		// This entry is not a layout: the wait below expects exactly two rows, so only the two
		// .xml entries may be listed.
		put(out, "n.png", "not an image");
		out.close();

		DebugActivity activity = Robolectric.setupActivity(DebugActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.debug_list);
		MainLooper.await(new Callable<Boolean>() {
			public Boolean call() {
				// Counting child views rather than adapter items waits until the rows are really
				// laid out, which the shadow's text search and click below act on.
				return list.getChildCount() == 2 && list.isShown(); // the rows laid out on the screen
			}
		});
		assertTrue(shadowOf(list).findIndexOfItemContainingText("main.xml") >= 0);
		shadowOf(list).clickFirstItemContainingText("boss.xml");

		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(DebugSurfaceActivity.class.getName(), preview.getComponent().getClassName());
		DebugSurfaceActivity surfaceActivity = Robolectric.buildActivity(DebugSurfaceActivity.class, preview)
				.setup().get();
		// boss.xml declares landscape while main.xml is portrait, so this proves the preview
		// follows the clicked layout.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, surfaceActivity.getRequestedOrientation());
		GamePadSurfaceView view = (GamePadSurfaceView) surfaceActivity.findViewById(R.id.surfaceview);
		final int[] pressed = new int[1];
		view.setGamePadActionListener(new LayoutListener() {
			public void onStickChanged(float[] left, float[] right) {
			}

			public void onKeyAction(int keyCode, int action) {
				pressed[0] = keyCode;
			}
		});
		// Sizing the surface to 1280x720, the design size in layout(), maps layout coordinates one
		// to one, so 100,100 falls inside the 200x200 button.
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
		GamePadActivityTest.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// Y is the type only boss.xml's button has; main.xml's button would report A.
		assertEquals(KeyEvent.KEYCODE_BUTTON_Y, pressed[0]);
	}

	private static void put(ZipOutputStream out, String name, String text) throws Exception {
		out.putNextEntry(new ZipEntry(name));
		out.write(text.getBytes("UTF-8"));
		out.closeEntry();
	}
}
