/*
 * Runs the blocking Alipay PayTask.pay call with a prepared order string. It then posts the raw
 * result string to PaymentActivity's handler as a message with what=1 and the string in obj.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.welranix.tvgamehelper.utils.LogUtil;

//阿里支付
class AliPayRunnable implements Runnable
{
	final PaymentActivity activity;
	final String orderInfo;

	AliPayRunnable(PaymentActivity activity, String orderInfo)
	{
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	public void run()
	{
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(orderInfo);
		LogUtil.info(PaymentActivity.TAG, "result===ali===" + result);
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		activity.handler.sendMessage(message);
	}
}
