package com.welranix.tvgamehelper.utils;

import com.welranix.tvgamehelper.model.GameInfo;
import com.welranix.tvgamehelper.model.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON replies into the app's holders and writes its JSON requests.
 */
public class DataHelper {

	/**
	 * The checkUpdate reply: updateType is 0 none, 1 prompt, 2 silent on Wi-Fi; url is the APK's,
	 * name the version name. Null when the reply is not JSON or reports an error.
	 */
	public static GameInfo parseUpdateInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// A missing statusCode counts as success; any other nonzero value gives null.
			if (obj.optInt("statusCode", 0) != 0) {
				return null;
			}
			GameInfo info = new GameInfo();
			// updateType is required: without it getInt throws and null is returned. The other
			// fields default to 0 or an empty string.
			info.updateType = obj.getInt("updateType");
			info.versionCode = obj.optInt("versionCode");
			info.url = obj.optString("url");
			info.name = obj.optString("versionName");
			info.description = obj.optString("description");
			return info;
		} catch (JSONException e) {
			LogUtil.error("DataHelper", "parseUpdateInfo:" + e.getMessage());
			return null;
		}
	}

	/**
	 * The getGamepadResource reply: statusCode 0 is ok, url is the layout zip's, update is "1" when
	 * there is a newer layout. Null when the reply is not JSON.
	 */
	public static ProfileInfo parseGamePadInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			ProfileInfo info = new ProfileInfo();
			// Only statusCode is required. An error reply still yields an info, so the caller must
			// check statusCode.
			info.statusCode = obj.getInt("statusCode");
			info.url = obj.optString("url");
			info.version = obj.optString("version");
			info.update = obj.optString("update");
			return info;
		} catch (JSONException e) {
			LogUtil.error("DataHelper", "parseGamePadInfo:" + e.getMessage());
			return null;
		}
	}

	/**
	 * The JSON body asking whether the layout of a package has a version newer than the given one.
	 */
	public static String buildUpdateRequest(String packageName, String version) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("packageName", packageName);
			obj.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If put fails, the error is printed and the body is returned with whatever was set.
		return obj.toString();
	}
}
