/*
 * Tests the app's self-update through UpdateManager.checkUpdate. Each test lowers the app's
 * version code to 0 so the server offers version 1.0. Without Wi-Fi, the user is asked first in
 * UpdatePopupWindow. With Wi-Fi on, the download starts silently. Either way the test waits for
 * the started install intent. setUp clears the download queue and the download directory so no
 * earlier file is reused. The @After step clears the queue again and resets the static
 * updateState, since both outlive a test.
 */
package com.welranix.tvgamehelper.utils;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static com.welranix.tvgamehelper.activity.MainLooper.awaitStarted;
import static com.welranix.tvgamehelper.activity.MainLooper.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.activity.GamepadLayoutDownloadTest;
import com.welranix.tvgamehelper.activity.SettingActivity;
import com.welranix.tvgamehelper.download.DownloadTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The app's self-update. The server stand-in offers stubs/server/apk/
 * tvgamehelper-1-1.0-silent.apk to versions older than 1, so a test makes the app older by setting
 * its version code to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	/**
	 * The Robolectric application, used for system services, strings and started activities.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		GamepadLayoutDownloadTest.resetDownloads();
		// Files from an earlier test would otherwise stay under the update's name.
		CommonHelper.clearDirectory(new File(UpdateManager.downloadDir));
	}

	/** A download left waiting in the queue never ends by itself, so it is dropped with its state. */
	@After
	public void dropAWaitingDownload() throws Exception {
		GamepadLayoutDownloadTest.resetDownloads();
		// updateState is static, so a value left by one test would change how the next test's
		// check behaves.
		UpdateManager.updateState = -1;
	}

	@Test
	public void newerVersionIsOfferedAndInstalledWithAProgressNotification() throws Exception {
		setVersionCode(0);
		UpdateManager.checkUpdate(app, false, null);
		Intent offer = awaitStarted(UpdatePopupWindow.class); // no Wi-Fi: asked first
		UpdatePopupWindow popup = Robolectric.buildActivity(UpdatePopupWindow.class, offer).setup().get();
		assertEquals("发现新版本 1.0", ((TextView) popup.findViewById(R.id.update_version)).getText().toString());

		popup.findViewById(R.id.update_install).performClick();
		assertTrue(popup.isFinishing());
		// Passing null waits for any started activity, which should be the install intent.
		assertInstalled(awaitStarted(null));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download's progress notification must end with the download-done text.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.update_download_done), n.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void silentUpdateOnWifiDownloadsAnewOverAFileLeftUnderItsName() throws Exception {
		setVersionCode(0);
		wifiOn();
		// A one-byte file already sits under the update's name; the length check at the end shows
		// it was downloaded again rather than installed as found.
		FileOutputStream left = new FileOutputStream(new File(CommonHelper.ensureDirectory(UpdateManager.downloadDir),
				"tvgamehelper-1-1.0-silent.apk"));
		left.write('x');
		left.close();
		UpdateManager.checkUpdate(app, false, null);
		Intent install = awaitStarted(null);
		assertInstalled(install);
		assertEquals(new File("stubs/server/apk/tvgamehelper-1-1.0-silent.apk").length(),
				new File(install.getData().getPath()).length());
	}

	@Test
	public void checkWhileTheUpdateWaitsForADownloadSlotStartsNoSecondOne() throws Exception {
		setVersionCode(0);
		wifiOn();
		// runningCount is a private static field, so it is set by reflection.
		Field running = DownloadTaskManager.class.getDeclaredField("runningCount");
		running.setAccessible(true);
		running.setInt(null, 3); // every slot busy, so the update's download waits in the queue
		UpdateManager.checkUpdate(app, false, null);
		// The second check must come only after the first has set updateState to 1.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return UpdateManager.updateState == 1;
			}
		});
		UpdateManager.checkUpdate(app, false, null);
		await(toast(app.getString(R.string.downloading_update_toast)));
		// Exactly one task is queued: the first poll returns it and the second finds nothing.
		assertTrue(DownloadTaskManager.getInstance().pollTask() != null);
		assertEquals(null, DownloadTaskManager.getInstance().pollTask());
	}

	@Test
	public void checkFromSettingsSaysWhenTheAppIsLatest() throws Exception {
		// The version code is not lowered here, so the server offers nothing; the toast appears
		// and no activity starts.
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		screen.findViewById(R.id.update).performClick();
		await(toast(app.getString(R.string.latest_version_toast)));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	void wifiOn() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected Wi-Fi network, which switches the update to the silent path.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	void setVersionCode(int code) {
		// Changes the version code the package manager reports for this app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
	}

	static void assertInstalled(Intent install) {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data is a file URI; its path names the downloaded apk, which must
		// be non-empty.
		File apk = new File(install.getData().getPath());
		assertEquals("tvgamehelper-1-1.0-silent.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}
}
