/*
 * Drops the activity's resultDialog reference once that dialog is dismissed, so the field never
 * points at a closed dialog.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

class GamePadDismissListener
	implements android.content.DialogInterface.OnDismissListener
{

	final GamePadActivity activity;

	GamePadDismissListener(GamePadActivity gamepadactivity) {
		activity = gamepadactivity;
	}

	public void onDismiss(DialogInterface dialoginterface)
	{
		activity.resultDialog = null;
	}
}
