/*
 * Handles the create-order reply for PaymentActivity. Status 0 with a non-empty notifyUrl moves on
 * to startSignedRequest, using the product name, description and amount from orderParams plus the
 * returned orderNo. A non-zero status, an empty notifyUrl or a network failure shows a failure
 * toast, finishes with "6002" and clears paying. Unparseable JSON only clears paying.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单接口回调
 */
class CreateOrderResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final PaymentActivity activity;

	CreateOrderResponseHandler(PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}

	private void handleOrder(JSONObject order) {
		// optInt yields 0 for a missing statusCode, so a reply without that key takes the success
		// branch.
		if (order.optInt("statusCode") != 0) {
			activity.showToast(activity
					.getString(R.string.toast_create_order_fail));
			activity.finishWithResult("6002");
			activity.paying = false;
		} else {
			String orderId = order.optString("orderNo");
			String notifyUrl = order.optString("notifyUrl");
			LogUtil.info(PaymentActivity.TAG, "order===notifyUrl===" + notifyUrl);
			// optString returns "" rather than null for a missing key, so the empty test is what
			// catches an absent notifyUrl.
			if (notifyUrl == null || notifyUrl.equals("")) {
				activity.showToast(activity
						.getString(R.string.toast_create_order_fail));
				activity.finishWithResult("6002");
				activity.paying = false;
			} else {
				// paying stays set on this path, because the payment continues through
				// startSignedRequest.
				activity.startSignedRequest(
						(String) activity.orderParams.get("productName"),
						(String) activity.orderParams.get("productDescription"),
						(String) activity.orderParams.get("amount"), notifyUrl,
						orderId);
			}
		}
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		String content = new String(responseBytes);
		LogUtil.info(PaymentActivity.TAG, "order======" + content);
		try {
			JSONObject jsonobject = new JSONObject(content);
			handleOrder(jsonobject);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			activity.paying = false;
		}
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
			Throwable throwable) {
		LogUtil.info(PaymentActivity.TAG, "order===fali===");
		activity.showToast(activity.getString(R.string.toast_create_order_fail));
		activity.finishWithResult("6002");
		activity.paying = false;
	}
}
