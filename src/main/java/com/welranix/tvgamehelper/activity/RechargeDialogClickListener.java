/*
 * Dialog button handler that sends RechargeActivity to its bind-phone screen through
 * goToBindPhone, whatever button index is passed.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

/**
 * 绑定手机对话框点击监听
 */
class RechargeDialogClickListener implements DialogInterface.OnClickListener {
	final RechargeActivity activity;

	RechargeDialogClickListener(RechargeActivity rechargeactivity) {
		activity = rechargeactivity;
	}

	//点击绑定跳转至绑定手机页面
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.goToBindPhone();
	}
}
