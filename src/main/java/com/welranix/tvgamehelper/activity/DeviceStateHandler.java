/*
 * Forwards device-state messages to MainActivity.updateDeviceState. The activity is held only
 * through a WeakReference, so a queued message does not keep it alive.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Handler;
import android.os.Message;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.lang.ref.WeakReference;

final class DeviceStateHandler extends Handler {

	DeviceStateHandler(MainActivity mainactivity) {
		activity = new WeakReference(mainactivity);
	}

	public void handleMessage(Message message) {
		// Only what=1001 falls through to the update; any other code returns at once.
		switch (message.what) {
		default:
			return;

		case 1001:
			LogUtil.info(MainActivity.TAG, "Device state changed");
			break;
		}
		DeviceInfo deviceinfo = (DeviceInfo) message.obj;
		// A null obj or an already collected activity skips the update.
		if (deviceinfo != null && activity.get() != null)
			((MainActivity) activity.get()).updateDeviceState(deviceinfo);
	}

	WeakReference activity;
}
