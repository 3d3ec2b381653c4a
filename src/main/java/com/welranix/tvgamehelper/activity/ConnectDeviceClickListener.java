/*
 * Click handler on a MainActivity device row that asks the activity to connect to the row's entry,
 * but only while the entry's state is 0.
 */
package com.welranix.tvgamehelper.activity;

import android.view.View;

import com.welranix.tvgamehelper.utils.LogUtil;

class ConnectDeviceClickListener implements android.view.View.OnClickListener {
	final MainActivity.ListEntryView view;

	ConnectDeviceClickListener(MainActivity.ListEntryView listentryview) {
		view = listentryview;
	}

	public void onClick(View v) {
		LogUtil.info(MainActivity.TAG, "Connect Device");
		if (view.listEntry.state == 0)
			((MainActivity) view.context).connectDevice(view.listEntry);
	}
}
