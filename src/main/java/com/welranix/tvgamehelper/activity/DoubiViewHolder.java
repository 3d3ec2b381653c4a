/*
 * Caches the three text views and the charge button of one recharge row, so DoubiListAdapter can
 * rebind a recycled view without new findViewById calls.
 */
package com.welranix.tvgamehelper.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 充值列表ViewHolder
 */
final class DoubiViewHolder {

	final RechargeListActivity activity;

	DoubiViewHolder(RechargeListActivity rechargelistactivity) {
		activity = rechargelistactivity;
	}

	public TextView doubiNumber;
	public View chargeButton;
	public TextView rmbInteger;
	public TextView rmbDecimal;
}
