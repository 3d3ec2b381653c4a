/*
 * Dialog-styled login prompt that offers two ways in. Phone login opens LoginActivity under
 * request code 1, and its RESULT_OK is passed back to this screen's caller. Quick login shows a
 * loading dialog and asks LoginManager to log in, with loginListener receiving the outcome. The
 * back key is swallowed and outside touches do not close it, so it ends only through a login path.
 */
package com.welranix.tvgamehelper.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginListener;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.widget.LoadingDialog;

public class GamePadLoginDialog extends Activity implements View.OnClickListener {
	private LoadingDialog loadingDialog;
	/**
	 * Registered with LoginManager only when a quick login starts, and cleared in onDestroy.
	 */
	private LoginListener loginListener = new GamePadLoginCallback(this);

	private void openPhoneLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 1);
	}

	private void startQuickLogin() {
		showLoadingDialog();
		LoginManager.getInstance(this).setLoginListener(this.loginListener);
		LoginManager.getInstance(this).quickLogin();
	}

	private void showLoadingDialog() {
		// Reuses the existing dialog; dismissLoadingDialog sets it to null, so the next call
		// builds a new one.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.show(this,
					getString(R.string.islogining));
		}
		this.loadingDialog.show();
	}

	/**
	 * Package-visible so other classes in this package can close the dialog.
	 */
	final void dismissLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.cancel();
			this.loadingDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == requestCode) {
			// A failed or cancelled phone login leaves this prompt open for another attempt.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.phone_login:
			openPhoneLogin();
			break;
		case R.id.quick_login:
			startQuickLogin();
			break;

		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gamepad_login);
		setFinishOnTouchOutside(false);
		findViewById(R.id.phone_login).setOnClickListener(this);
		findViewById(R.id.quick_login).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		LoginManager.getInstance(this).setLoginListener(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for back so the prompt cannot be dismissed without logging in.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(
				keyCode, event);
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
