/*
 * Dismiss listener that performs no action when the dialog closes.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnDismissListener {

	final MainActivity activity;

	MainDismissListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void onDismiss(DialogInterface dialoginterface) {
	}
}
