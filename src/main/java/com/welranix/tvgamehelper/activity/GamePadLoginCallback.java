/*
 * Login result callback for the gamepad login screen. Success hides the loading dialog and closes
 * the screen with RESULT_OK. Failure only hides the loading dialog, leaving the screen open.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;

import com.welranix.tvgamehelper.account.LoginListener;

class GamePadLoginCallback implements LoginListener
{

	final GamePadLoginDialog dialog;

	GamePadLoginCallback(GamePadLoginDialog gamepadlogindialog) {
		dialog = gamepadlogindialog;
	}

	@Override
	public void onLoginSuccess()
	{
		dialog.dismissLoadingDialog();
		dialog.setResult(Activity.RESULT_OK);
		dialog.finish();
	}

	@Override
	public void onLoginFailure(String error) {
		dialog.dismissLoadingDialog();
	}
}
