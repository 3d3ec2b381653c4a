/*
 * Handles the recharge order reply for RechargeListActivity. Status 0 with a non-empty notifyUrl
 * leads to startSignedRequest, using the recharge title, the returned or default description, the
 * activity's price and the orderNo. Every other case, including network and JSON failures, only
 * shows the failure toast.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RechargeOrderResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final RechargeListActivity activity;

	RechargeOrderResponseHandler(RechargeListActivity rechargelistactivity) {
		activity = rechargelistactivity;
	}

	//处理订单
	private void handleOrder(JSONObject order) {
		// optInt gives 0 when statusCode is missing, so a reply lacking it is treated as success.
		if (order.optInt("statusCode") != 0) {
			activity.showToast(activity.getString(R.string.toast_create_order_fail));
		} else {

			String orderNo = order.optString("orderNo");

			String notifyUrl = order.optString("notifyUrl");
			LogUtil.info(RechargeListActivity.TAG, "order===notifyUrl===" + notifyUrl);
			// optString returns "" for a missing key, so the empty test is what catches an absent
			// notifyUrl.
			if (notifyUrl == null || notifyUrl.equals("")) {
				activity.showToast(activity.getString(R.string.toast_create_order_fail));
			} else {
				String description = order.optString("description");
				// A missing description falls back to the same recharge title that is used as the
				// product name.
				if (description == null || description.equals("")) {
					description = activity.getString(R.string.doubi_recharge);
				}
				LogUtil.info(RechargeListActivity.TAG, "order===list===" + description + "&&" + activity.price + "&&" + orderNo + "&&" + notifyUrl);
				// price here is the string set by RechargeItemDialogClickListener just before the
				// order was created.
				activity.startSignedRequest(activity
						.getString(R.string.doubi_recharge), description, activity.price, notifyUrl, orderNo);
			}
		}
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		String content = new String(responseBytes);
		LogUtil.info(RechargeListActivity.TAG, "order======" + content);
		try {
			JSONObject jsonobject = new JSONObject(content);
			handleOrder(jsonobject);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			activity.showToast(activity.getString(R.string.toast_create_order_fail));
		}
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
		LogUtil.info(RechargeListActivity.TAG, "order===fali===");
		activity.showToast(activity.getString(R.string.toast_create_order_fail));
	}
}
