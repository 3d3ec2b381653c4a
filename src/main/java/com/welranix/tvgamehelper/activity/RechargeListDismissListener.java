/*
 * Dismiss listener for a RechargeListActivity dialog; onDismiss is empty, so nothing happens on
 * dismissal.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

class RechargeListDismissListener implements DialogInterface.OnDismissListener {
	final RechargeListActivity activity;

	RechargeListDismissListener(RechargeListActivity rechargelistactivity) {
		activity = rechargelistactivity;
	}

	public void onDismiss(DialogInterface dialoginterface) {

	}
}
