/*
 * Finishes MainActivity when an UpdateInstalledListener reports that an update has been installed.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.utils.UpdateInstalledListener;

/**
 * 结束MainActivity的回调
 */
class MainActivityFinishCallback implements UpdateInstalledListener{
	final MainActivity activity;
	MainActivityFinishCallback(MainActivity mainactivity){
		activity = mainactivity;
	}

	@Override
	public void onInstalled() {
		activity.finish();
	}

}
