/*
 * Activity shown as a loading dialog that Back and touches outside it do not dismiss, with a
 * progress ring found in its layout. It registers ProgressFinishReceiver for the progress-finish
 * action and Wi-Fi network state changes. It starts RoundProgressThread and sends message 1 to
 * RoundProgressHandler with a 180-second delay. onDestroy unregisters the receiver, clears the
 * active flag and removes that pending message, so it is not delivered after the activity is gone.
 */
package com.welranix.tvgamehelper.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.welranix.tvgamehelper.R;

public class RoundProgressDialog extends Activity {

	RoundProgressBarValue progressBar;
	/**
	 * True from onCreate until onDestroy.
	 */
	boolean active;
	SharedPreferences preferences;

	private BroadcastReceiver finishReceiver = new ProgressFinishReceiver(this);

	Handler timeoutHandler = new RoundProgressHandler(this);

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_round_dialog);
		setFinishOnTouchOutside(false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		progressBar = (RoundProgressBarValue) this
				.findViewById(R.id.loading_view);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welranix.tvgamehelper.progressFinish_action");
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(finishReceiver, filter);
		active = true;
		new RoundProgressThread(this).start();
		Message msg = new Message();
		msg.what = 1;
		// 180 * 1000 ms is three minutes.
		timeoutHandler.sendMessageDelayed(msg, 180 * 1000);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		active = false;
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(1);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so the user cannot close the dialog with it; other
			// keys get normal handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
