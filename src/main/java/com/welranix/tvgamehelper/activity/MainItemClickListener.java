/*
 * Handles taps on the device grid. A device in state 0 is connected. A device in state 1 is
 * ignored, and any other state also does nothing.
 */
package com.welranix.tvgamehelper.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welranix.tvgamehelper.model.DeviceInfo;

class MainItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final MainActivity activity;

	MainItemClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		DeviceInfo deviceinfo = (DeviceInfo) activity.gridAdapter.getItem(position);
		if (deviceinfo.state == 1)
			return;
		if (deviceinfo.state == 0) {
			activity.connectDevice(deviceinfo);
		}
	}
}
