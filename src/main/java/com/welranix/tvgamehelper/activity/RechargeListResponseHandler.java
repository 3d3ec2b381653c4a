/*
 * Fills RechargeListActivity.rechargeItems from the recharge list reply. For each data entry it
 * stores vmoney as "doubi" and splits price into an integer string and a two-digit fraction
 * string. It then refreshes the adapter if one exists. Network failures are ignored.
 */
package com.welranix.tvgamehelper.activity;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//充值列表显示接口回调
class RechargeListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final RechargeListActivity activity;

	RechargeListResponseHandler(RechargeListActivity rechargeListActivity) {
		activity = rechargeListActivity;
	}

	private void handleRechargeList(JSONObject jsonobject) {
		// Only resultCode 1 replaces the list; any other code leaves it as it was.
		if (jsonobject.optInt("resultCode") == 1) {
			try {
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				if (jsonArray != null) {
					// The list is cleared before parsing, so a JSONException partway through
					// leaves only the entries added so far.
					activity.rechargeItems.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = (JSONObject) jsonArray.get(i);
						HashMap map = new HashMap();
						map.put("doubi", json.getString("vmoney"));
						String rmbString = json.getString("price");
						if (rmbString.contains(".")) {
							// For example, "12.5" gives rmb_int "12" and fl 0.5, so dec is 50 and
							// rmb_dec "50". "3.05" gives 3 and about 0.05, which rounds to 5.
							float fl = Float.parseFloat(rmbString);
							map.put("rmb_int", "" + (int) fl);
							fl -= (int) fl;
							// 四舍五入，避免浮点误差少算一分
							int dec = Math.round(fl * 100);
							// Single-digit cents are padded, so 5 becomes "05" and the row shows
							// 3.05, not 3.5.
							if (dec < 10) {
								map.put("rmb_dec", "0" + dec);
							} else {
								map.put("rmb_dec", "" + Math.round(fl * 100));
							}
						} else {
							// A price without a dot is used as is with "00"; for example, "6"
							// shows as 6.00.
							map.put("rmb_int", rmbString);
							map.put("rmb_dec", "00");
						}
						activity.rechargeItems.add(map);
					}
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		String result = new String(responseBytes);
		try {
			JSONObject jsonobject = new JSONObject(result);
			handleRechargeList(jsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
			Throwable throwable) {
	}
}
