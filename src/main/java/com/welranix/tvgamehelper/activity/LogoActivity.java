/*
 * Splash screen that shows a logo and sends message 1 to its handler after 2000 ms. Both the back
 * key and onDestroy remove that pending message so it cannot fire after the screen has gone.
 * startMainActivity is a static helper that opens MainActivity from any Context.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.analytics.agent.AnalyticsAgent;
import com.welranix.tvgamehelper.R;

public class LogoActivity extends Activity {
	private Handler handler = new LogoHandler(this);

	public static void startMainActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo);
		this.handler.sendEmptyMessageDelayed(1, 2000L);
	}

	@Override
	protected void onDestroy() {
		this.handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.handler.removeMessages(1);
			finish();
		}
		// Back still goes to the default handling after finish() has already been called here.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		AnalyticsAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

}
