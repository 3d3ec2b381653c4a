/*
 * Dialog button handler that makes MainActivity connect to the DeviceInfo captured when the dialog
 * was built, whatever button index fires it.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

import com.welranix.tvgamehelper.model.DeviceInfo;

class DeviceDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final DeviceInfo device;

	DeviceDialogClickListener(MainActivity mainactivity, DeviceInfo deviceinfo) {
		activity = mainactivity;
		device = deviceinfo;
	}
	//点击连接
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.connectDevice(device);
	}
}
