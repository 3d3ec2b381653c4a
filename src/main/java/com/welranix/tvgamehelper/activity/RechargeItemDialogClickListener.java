/*
 * Confirms one recharge item by storing its price and doubi quantity on RechargeListActivity, then
 * creating the order.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * 充值列表目录点击监听
 */
class RechargeItemDialogClickListener implements  DialogInterface.OnClickListener {

	final RechargeListActivity activity;
	final HashMap items;
	RechargeItemDialogClickListener(RechargeListActivity rechargelistactivity, HashMap hashmap) {
		activity = rechargelistactivity;
		items = hashmap;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// The price is rebuilt from the split parts, so "12" and "05" give "12.05". The quantity
		// must be set before ordering because the result handler adds it to the balance.
		activity.price = items.get("rmb_int")+"."+items.get("rmb_dec");
		activity.quantity = (String)items.get("doubi");
		activity.createRechargeOrder(activity.price);
	}
}
