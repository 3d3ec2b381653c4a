/*
 * Pull-to-refresh listener for the device grid. Pulling down builds and runs a new
 * RefreshResourceTask each time. Pulling up does nothing.
 */
package com.welranix.tvgamehelper.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	final MainActivity activity;

	MainRefreshListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
			RefreshResourceTask refreshResourceTask = new RefreshResourceTask(activity);		
			refreshResourceTask.execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
	}
}
