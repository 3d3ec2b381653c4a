package com.welranix.tvgamehelper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Parcelable;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.widget.MessageToast;

/**
 * Watches wifi state and the app's socket broadcasts while the gamepad screen is open.
 */
class GamePadNetworkReceiver extends BroadcastReceiver
{

	final GamePadActivity activity;

	GamePadNetworkReceiver(GamePadActivity gamepadactivity) {
		activity = gamepadactivity;
	}

	public void onReceive(Context context, Intent intent)
	{
		if("android.net.wifi.STATE_CHANGE".equals(intent.getAction()))
		{
			// The key "networkInfo" is the value of WifiManager.EXTRA_NETWORK_INFO.
			Parcelable parcelable = intent.getParcelableExtra("networkInfo");
			if(parcelable != null)
			{
				android.net.NetworkInfo.State state = ((NetworkInfo)parcelable).getState();
				boolean flag = android.net.NetworkInfo.State.CONNECTED == state;
				if(flag)
				{
					LogUtil.info(GamePadActivity.TAG, "wifi connected");
				} else
				{
					LogUtil.info(GamePadActivity.TAG, "wifi disconnect");
					// Every state other than CONNECTED, including CONNECTING, shows the failure
					// dialog.
					activity.showMessageDialog(activity.getString(R.string.toast_gamepad_wifi_fail));
				}
			}
		} else
		if("com.welranix.tvgamehelper.socketConnectLost_action".equals(intent.getAction()))
		{
			// Lost connections are ignored while the screen is finishing; otherwise a reconnect is
			// broadcast, and MainNetworkReceiver handles that broadcast.
			if(!activity.isFinish){
				// The literal 1 has the same value as Toast.LENGTH_LONG.
				MessageToast.makeToast(activity.getApplicationContext(), activity.getString(R.string.toast_gamepad_connect_fail), 1).show();
				Intent intent1 = new Intent();
				intent1.setAction("com.welranix.tvgamehelper.connectDevice_action");
				activity.sendBroadcast(intent1);
			}
		} else
		if("com.welranix.tvgamehelper.connectDeviceFail_action".equals(intent.getAction()))
			activity.showMessageDialog(activity.getString(R.string.dialog_reconnect_fail));
	}
}
