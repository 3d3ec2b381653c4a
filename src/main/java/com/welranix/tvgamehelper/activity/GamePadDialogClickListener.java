/*
 * Dialog button listener that dismisses the dialog and closes the gamepad screen. The result is
 * set before finish so the caller receives RESULT_OK.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.content.DialogInterface;

class GamePadDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final GamePadActivity activity;

	GamePadDialogClickListener(GamePadActivity gamepadactivity) {
		activity = gamepadactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
