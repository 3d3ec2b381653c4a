/*
 * Runs the blocking Alipay PayTask.pay for a recharge order. It then posts the raw result string
 * to RechargeListActivity's handler as what=1, with the string in obj.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.welranix.tvgamehelper.utils.LogUtil;

//阿里支付充值
class RechargeAliPayRunnable implements Runnable {
	final RechargeListActivity activity;
	final String orderInfo;

	RechargeAliPayRunnable(RechargeListActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	public void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(orderInfo);
		LogUtil.info(RechargeListActivity.TAG, "result===ali===" + result);
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		activity.handler.sendMessage(message);
	}
}
