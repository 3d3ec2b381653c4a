/*
 * Dismiss listener for a RechargeActivity dialog whose onDismiss is empty, so dismissal has no
 * effect.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

class RechargeDialogDismissListener implements DialogInterface.OnDismissListener {
	final RechargeActivity activity;

	RechargeDialogDismissListener(RechargeActivity rechargeactivity) {
		activity = rechargeactivity;
	}

	public void onDismiss(DialogInterface dialoginterface) {

	}
}
