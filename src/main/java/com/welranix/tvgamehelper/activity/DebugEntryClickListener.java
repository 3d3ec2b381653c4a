/*
 * Dialog button handler that opens DebugActivity from MainActivity, ignoring which button index
 * was pressed.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DebugEntryClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DebugEntryClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent(activity, DebugActivity.class);
		activity.startActivity(intent);
	}
}
