/*
 * Broadcast receiver for the gamepad screen that reacts to three actions. On a Wi-Fi state change
 * it logs a connect and shows a message dialog for any other state. On a lost socket it toasts and
 * asks for a reconnect while the screen is still active. On a failed reconnect it shows a dialog.
 */
package com.welranix.tvgamehelper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.widget.Toast;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.widget.MessageToast;

class GamePadNetworkReceiver extends BroadcastReceiver
{

	final GamePadActivity activity;

	GamePadNetworkReceiver(GamePadActivity gamepadactivity) {
		activity = gamepadactivity;
	}

	public void onReceive(Context context, Intent intent)
	{
		if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
		{
			Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A broadcast without network info is ignored.
			if(parcelable != null)
			{
				android.net.NetworkInfo.State state = ((NetworkInfo)parcelable).getState();
				// Any state other than CONNECTED, including connecting states, counts as a
				// disconnect and shows the dialog.
				boolean flag = android.net.NetworkInfo.State.CONNECTED == state;
				if(flag)
				{
					LogUtil.info(GamePadActivity.TAG, "wifi connected");
				} else
				{
					LogUtil.info(GamePadActivity.TAG, "wifi disconnect");
					activity.showMessageDialog(activity.getString(R.string.toast_gamepad_wifi_fail));
				}
			}
		} else
		if("com.welranix.tvgamehelper.socketConnectLost_action".equals(intent.getAction()))
		{
			// Skipped once the screen is finishing, so a closing screen neither toasts nor
			// triggers a reconnect.
			if(!activity.isFinish){
				MessageToast.makeToast(activity.getApplicationContext(), activity.getString(R.string.toast_gamepad_connect_fail), Toast.LENGTH_LONG).show();
				Intent reconnectIntent = new Intent();
				// This is the action MainNetworkReceiver handles by calling connectDevice with the
				// current device.
				reconnectIntent.setAction("com.welranix.tvgamehelper.connectDevice_action");
				activity.sendBroadcast(reconnectIntent);
			}
		} else
		if("com.welranix.tvgamehelper.connectDeviceFail_action".equals(intent.getAction()))
			activity.showMessageDialog(activity.getString(R.string.dialog_reconnect_fail));
	}
}
