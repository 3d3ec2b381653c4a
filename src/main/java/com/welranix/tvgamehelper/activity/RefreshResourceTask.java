/*
 * AsyncTask that calls MainActivity.startDiscovery(true) on a background thread; onPostExecute
 * does nothing afterwards.
 */
package com.welranix.tvgamehelper.activity;

import android.os.AsyncTask;

import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * 刷新资源的后台任务
 */
class RefreshResourceTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

	RefreshResourceTask(MainActivity mainactivity) {
		activity = mainactivity;
	}

	// 后台刷新资源
	protected Void doInBackground(Void params[]) {
		LogUtil.info(MainActivity.TAG, "refresh start");
		activity.startDiscovery(true);
		return null;
	}

	protected void onPostExecute(Void result) {

	}
}
