/*
 * Broadcast receiver for MainActivity. It tracks Wi-Fi state by starting discovery on connect and
 * tearing discovery down on disconnect. It also reconnects to the current device when another
 * screen asks for it.
 */
package com.welranix.tvgamehelper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

class MainNetworkReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainNetworkReceiver(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void onReceive(Context context, Intent intent) {
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A broadcast without network info changes nothing.
			if (parcelable != null) {
				android.net.NetworkInfo.State state = ((NetworkInfo) parcelable)
						.getState();
				boolean flag = android.net.NetworkInfo.State.CONNECTED == state;
				if (flag) {
					LogUtil.info(MainActivity.TAG, "wifi connected");
					activity.wifiConnected = true;
					// False is passed here, whereas MainHandler passes the "isRefresh" value from
					// its message.
					activity.startDiscovery(false);
				} else {
					LogUtil.info(MainActivity.TAG, "wifi disconnect");
					// On disconnect, the running-game dialog is cancelled first, then the flag is
					// cleared, the Wi-Fi state view is shown and discovery stops.
					if (activity.gameRunningDialog != null)
						activity.gameRunningDialog.cancel();
					activity.wifiConnected = false;
					activity.showState(MainActivity.GAME_STATE_WIFI);
					activity.stopDiscovery();
				}
			}
		} else if ("com.welranix.tvgamehelper.connectDevice_action".equals(intent.getAction())) {
			DeviceInfo deviceinfo = activity.wifiHelper.getCurrentDevice();
			// getCurrentDevice may return null, and that value is passed to connectDevice
			// unchanged.
			activity.connectDevice(deviceinfo);
		}
	}
}
