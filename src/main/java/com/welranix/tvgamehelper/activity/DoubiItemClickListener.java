/*
 * Click handler for a recharge row's charge button that opens RechargeListActivity's confirm
 * dialog for that row.
 */
package com.welranix.tvgamehelper.activity;

import android.view.View;

import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * 点击充值列表按钮监听
 */
class DoubiItemClickListener implements android.view.View.OnClickListener {

	final RechargeListActivity activity;
	int position;

	public DoubiItemClickListener(RechargeListActivity rechargelistactivity,
			int position) {
		activity = rechargelistactivity;
		this.position = position;
	}

	public void onClick(View view) {
		// Reads the position from the button tag, not the constructor value, because recycled rows
		// keep their first listener while getView refreshes the tag.
		position = (Integer) view.getTag();
		LogUtil.info(
				RechargeListActivity.TAG,
				"onchagerlistener============" + position);
		activity.showConfirmDialog(position);
	}
}
