/*
 * Turns a what=1 Alipay result into PaymentActivity's result. It clears paying, reads the status
 * through PayResult and finishes with an Intent holding that status and the orderId from
 * orderParams.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

//支付结果处理
class PaymentResultHandler extends Handler
{
	final PaymentActivity activity;

	PaymentResultHandler(PaymentActivity paymentActivity)
	{
		activity = paymentActivity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what) {
		case 1:
			activity.paying = false;
			PayResult result = new PayResult((String) message.obj);
			String resultInfo = result.getResultStatus();
			Intent intent = new Intent();
			intent.setAction("com.welranix.tvgamehelper.paymentActivity_action");
			intent.putExtra("result", resultInfo);
			intent.putExtra("orderId", (String) activity.orderParams.get("orderId"));
			// The result code is RESULT_CANCELED even when payment succeeds, so callers must read
			// the "result" extra to learn the outcome.
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
			break;

		default:
			break;
		}
	}
}
