/*
 * Dismiss listener for a MainActivity dialog; onDismiss is empty, so dismissing triggers nothing.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	MainDialogDismissListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void onDismiss(DialogInterface dialoginterface) {
	}
}
