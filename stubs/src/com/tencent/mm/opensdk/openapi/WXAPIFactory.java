package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat Open SDK's WXAPIFactory; the WeChat SDK, the WeChat app and WeChat's
 * sign-in web API are not rebuilt here. WeChat counts as not installed, unless a test's own call
 * to setUser gives the WeChat user (its userinfo JSON) to hand back.
 */
public class WXAPIFactory {
	static JSONObject user;

	/** Test hook: the WeChat user the next sign-ins hand back (null: WeChat not installed). */
	public static void setUser(JSONObject userInfo) {
		user = userInfo;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI();
	}
}
