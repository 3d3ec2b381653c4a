/*
 * Applies a what=1 Alipay recharge result. Only status "9000" adds the purchased quantity to the
 * logged-in user's cached vmoney and shows the new balance.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welranix.tvgamehelper.account.LoginManager;

//充值结果处理
class RechargeResultHandler extends Handler {
	final RechargeListActivity activity;

	RechargeResultHandler(RechargeListActivity rechargelistactivity) {
		activity = rechargelistactivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			PayResult result = new PayResult((String) message.obj);

			String resultStatus = result.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				// Without user info, the cached balance and the view are left alone.
				if (LoginManager.getInstance(activity).getUserInfo() != null) {
					float balance = LoginManager.getInstance(activity)
							.getUserInfo().vmoney;
					balance += Float.valueOf(activity.quantity);
					LoginManager.getInstance(activity).getUserInfo().vmoney = balance;
					// The display truncates to a whole number; for example, a balance of 20 plus
					// "50" shows "70", and 70.9 would also show "70".
					activity.doubiNumberView.setText(String.valueOf((int) balance));
				}
			}
			break;

		default:
			break;
		}
	}
}
