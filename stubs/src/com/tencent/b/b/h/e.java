package com.tencent.b.b.h;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (short names as the app calls them); the WeChat SDK,
 * the WeChat app and WeChat's sign-in web API are not rebuilt here. WeChat counts as not installed,
 * unless a test's own call to setUser gives the WeChat user (its userinfo JSON) to hand back.
 */
public class e {
	static JSONObject user;

	/** Test hook: the WeChat user the next sign-ins hand back (null: WeChat not installed). */
	public static void setUser(JSONObject userInfo) {
		user = userInfo;
	}

	// createWXAPI
	public static a_2 a(Context context, String appId) {
		return new a_2();
	}
}
