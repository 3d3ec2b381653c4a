/*
 * Callback used before paying. A successful login opens payment with the activity's packageName
 * and payParams. A failed login shows a toast and reports the code "6002" back with the order id.
 */
package com.welranix.tvgamehelper.activity;

import android.widget.Toast;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginListener;
import com.welranix.tvgamehelper.widget.MessageToast;

class GamePadOrderCallback implements LoginListener
{

	final GamePadActivity activity;

	GamePadOrderCallback(GamePadActivity gamepadactivity) {
		activity = gamepadactivity;
	}

	@Override
	public void onLoginSuccess()
	{
		activity.openPayment(activity.packageName, activity.payParams);
	}

	@Override
	public void onLoginFailure(String error) {
		MessageToast.makeToast(activity, activity.getString(R.string.toast_create_order_fail), Toast.LENGTH_LONG).show();
		// Without payParams there is no order id, so no result is sent.
		if (activity.payParams != null) {
			activity.sendPayResult("6002", (String) activity.payParams.get("orderId"));
		}
	}
}
