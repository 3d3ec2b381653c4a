/*
 * Loads scene icons for MainActivity. Each iconList entry goes into sceneMap, keyed by packageName
 * with icon_url as the value. If the grid adapter exists, it then receives the map and redraws.
 * Parse errors and request failures are only logged.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询场景列表（icon列表）接口回调
 */
class IconListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final MainActivity activity;

	IconListResponseHandler(MainActivity mainactivity) {
		this.activity = mainactivity;
	}

	/**
	 * 处理场景icon列表信息
	 * @param jsonresult
	 */
	private void handleIconList(JSONObject jsonresult) {
		// A non-zero statusCode leaves sceneMap untouched.
		if (jsonresult.optInt("statusCode") == 0) {
			try {
				// A missing iconList or a malformed entry throws here or in the loop. That keeps
				// the entries put so far but skips the adapter update.
				JSONArray jsonArray = jsonresult.getJSONArray("iconList");
				// The map is not cleared first, so a repeated packageName overwrites its earlier
				// url and scenes from older replies stay.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					String sceneName = json.getString("packageName");
					String uriString = json.getString("icon_url");
					this.activity.sceneMap.put(sceneName, uriString);
				}
				if (this.activity.gridAdapter != null) {
					this.activity.gridAdapter.setImageUrls(this.activity.sceneMap);
					this.activity.gridAdapter.notifyDataSetChanged();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String result = new String(responseBody);
		try {
			JSONObject jsonresult = new JSONObject(result);
			handleIconList(jsonresult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable error) {
		// The error's message text is what gets logged.
		LogUtil.error(MainActivity.TAG, "Request Failed--" + error.getMessage());
	}
}
