/*
 * A receiver tied to one RoundProgressDialog that calls its finish when either the app's
 * progressFinish action or a Wi-Fi network-state change reporting a disconnected network arrives.
 */
package com.welranix.tvgamehelper.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Closes the download progress dialog when the download ends or the Wi-Fi disconnects.
 */
class ProgressFinishReceiver extends BroadcastReceiver {
	final RoundProgressDialog dialog;

	ProgressFinishReceiver(RoundProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.welranix.tvgamehelper.progressFinish_action".equals(intent.getAction())) {
			dialog.finish();
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A missing NetworkInfo is ignored. Only an explicit not-connected state closes the
			// dialog.
			if (info != null && !info.isConnected()) {
				dialog.finish();
			}
		}
	}
}
