/*
 * Tests how MainActivity gets a game's own gamepad layout. A scene for a game with no layout files
 * must download them, record an update time in ProgramProvider and open GamePadActivity. A failed
 * download opens the default pad instead, and an older saved time is refreshed at start. Other
 * tests cover the progress dialog closing and the provider's insert, update and query by package.
 * Each test starts with an empty download queue and an empty gamepad root directory.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static com.welranix.tvgamehelper.activity.MainLooper.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.welranix.tvgamehelper.download.DownloadTaskManager;
import com.welranix.tvgamehelper.provider.ProgramProvider;
import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.widget.RoundProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** Issue 7: a game's own gamepad layout from the server stand-in (stubs/server/layouts/com_example_game). */
@RunWith(RobolectricTestRunner.class)
public class GamepadLayoutDownloadTest {
	static final String GAME = "com.example.game";
	final Application app = RuntimeEnvironment.getApplication();
	File gameDir;

	@Before
	public void setUp() throws Exception {
		// Clears downloads first, so a task left by an earlier test cannot hold a slot.
		resetDownloads();
		// Empties every layout directory, so the file-existence checks see only this test's
		// downloads.
		CommonHelper.clearDirectory(new File(CommonHelper.getGamepadRootDir(app)));
		gameDir = new File(CommonHelper.getGamepadDirById(app, "com_example_game"));
	}

	@Test
	public void sceneOfAGameWithoutLayoutDownloadsRecordsAndOpensIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HashMap<String, String> scene = new HashMap<String, String>();
		scene.put("stickName", "main");
		// A type 1 scene naming "main" for a game with no layout directory must start a download.
		main.onMessageReceived(1, GAME, scene);

		// awaitStarted drops every activity started before a match, so the progress dialog has to
		// be awaited before the pad or it would be discarded.
		awaitStarted(RoundProgressDialog.class);
		Intent pad = awaitStarted(GamePadActivity.class);
		assertEquals(GAME, pad.getStringExtra("package"));
		assertEquals("main", pad.getStringExtra("scense"));
		assertTrue(new File(gameDir, "main.xml").isFile());
		// The time stored for the game must equal the activity's lastScene.
		assertEquals(main.lastScene, updateTime(GAME));
	}

	@Test
	public void failedDownloadOpensTheDefaultGamepad() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Sets the fields directly and sends message 0, so the download runs against a URL the
		// test expects to fail.
		main.defaultPackage = GAME;
		main.selectedPackage = "http://api.example/files/layouts/none.zip";
		main.scenseHandler.sendEmptyMessage(0);

		// On failure the pad opens with "com.welranix.default", no game directory is created and
		// no row is recorded.
		assertEquals("com.welranix.default", awaitStarted(GamePadActivity.class).getStringExtra("package"));
		assertFalse(gameDir.exists());
		assertEquals(null, updateTime(GAME));
	}

	@Test
	public void progressDialogClosesWhenTheDownloadEndsOrWifiDrops() {
		// Run 0 ends the dialog with the finish broadcast, run 1 with a DISCONNECTED Wi-Fi network
		// state; both must finish it.
		for (int i = 0; i < 2; i++) {
			ActivityController<RoundProgressDialog> c = Robolectric.buildActivity(RoundProgressDialog.class).setup();
			Intent end = new Intent("com.welranix.tvgamehelper.progressFinish_action");
			if (i == 1) {
				end = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
						ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED));
			}
			app.sendBroadcast(end);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(c.get().isFinishing());
			// Destroyed so the first dialog is gone before the second run builds another.
			c.destroy();
		}
	}

	@Test
	public void providerInsertsUpdatesAndQueriesByPackage() {
		ContentResolver r = app.getContentResolver();
		ContentValues v = new ContentValues();
		v.put("_update_time", "1");
		v.put("_game_pkg", GAME);
		r.insert(ProgramProvider.CONTENT_URI, v);
		v = new ContentValues();
		v.put("_update_time", "2");
		assertEquals(1, r.update(ProgramProvider.CONTENT_URI, v, "_game_pkg=?", new String[] { GAME }));
		// An argument full of quotes matches no row, showing that the selection argument is
		// compared as a value.
		assertEquals(0, r.update(ProgramProvider.CONTENT_URI, v, "_game_pkg=?", new String[] { "x' OR '1'='1" }));
		Cursor c = r.query(ProgramProvider.CONTENT_URI, null, null, null, null);
		try {
			assertTrue(c.moveToFirst());
			assertEquals(1, c.getCount());
			// Column 1 holds the package and column 2 the update time; updateTime below reads the
			// same index.
			assertEquals(GAME, c.getString(1));
			assertEquals("2", c.getString(2));
		} finally {
			c.close();
		}
	}

	@Test
	public void savedGameGetsTheNewerLayoutAtStart() throws Exception {
		ContentValues v = new ContentValues();
		v.put("_game_pkg", GAME);
		// "0" is older than any time the server gives, so start-up must replace it and fetch
		// main.xml.
		v.put("_update_time", "0");
		app.getContentResolver().insert(ProgramProvider.CONTENT_URI, v);
		Robolectric.buildActivity(MainActivity.class).setup();

		await(new Callable<Boolean>() {
			public Boolean call() {
				return !"0".equals(updateTime(GAME));
			}
		});
		assertNotEquals(null, updateTime(GAME));
		assertTrue(new File(gameDir, "main.xml").isFile());
	}

	/** The download queue is process-wide: a download an earlier test left running must not hold a slot. */
	public static void resetDownloads() throws Exception {
		DownloadTaskManager.getInstance().clearQueue();
		// runningCount is private and static (setInt takes null); reflection zeroes it after the
		// queue is cleared.
		Field running = DownloadTaskManager.class.getDeclaredField("runningCount");
		running.setAccessible(true);
		running.setInt(null, 0);
	}

	String updateTime(String pkg) {
		Cursor c = app.getContentResolver().query(ProgramProvider.CONTENT_URI, null, "_game_pkg=?",
				new String[] { pkg }, null);
		try {
			// Returns null when the package has no row, otherwise column 2, the update time.
			return c.moveToFirst() ? c.getString(2) : null;
		} finally {
			c.close();
		}
	}
}
