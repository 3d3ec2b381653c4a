/*
 * Main-thread handler for MainActivity. One code starts device discovery with the "isRefresh" flag
 * taken from the message data. The other dismisses the connecting dialog only when it is showing.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void handleMessage(Message message) {
		if (MainActivity.MSG_START_DISCOVERY == message.what) {
			// Bundle.getBoolean returns false when the key is absent.
			boolean flag = message.getData().getBoolean("isRefresh");
			activity.startDiscovery(flag);
		} else if (MainActivity.MSG_CONNECT_DEVICE == message.what) {
			if (activity.connectingDialog != null && activity.connectingDialog.isShowing()) {
				activity.connectingDialog.dismiss();
			}
		}
	}
}
