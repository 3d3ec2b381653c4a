package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * Stand-in for the QQ Open SDK's Tencent entry point (short names as the app calls them), which is
 * not rebuilt here. No QQ sign-in happens: login reports a cancel, unless a test's own call to
 * setUser gives the QQ user to hand back. Callbacks come later on the main thread, as QQ's do.
 */
public class c {
	static String userOpenId;
	static JSONObject userProfile;

	private final QQToken token = new QQToken();

	/** Test hook: the QQ user the next sign-ins hand back (null: nobody signs in). */
	public static void setUser(String openId, JSONObject profile) {
		userOpenId = openId;
		userProfile = profile;
	}

	public static JSONObject profile() {
		return userProfile;
	}

	// createInstance
	public static c a(String appId, Context context) {
		return new c();
	}

	// setAccessToken
	public void a(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
	}

	// setOpenId
	public void a(String openId) {
		token.openId = openId;
	}

	// getOpenId
	public String c() {
		return token.openId;
	}

	// getQQToken
	public QQToken d() {
		return token;
	}

	// isSessionValid
	public boolean a() {
		return token.accessToken != null;
	}

	// logout
	public void a(Activity activity) {
		token.accessToken = null;
		token.openId = null;
	}

	// login
	public int a(Activity activity, String scope, final b_2 listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userOpenId == null) {
					listener.a();
					return;
				}
				try {
					JSONObject reply = new JSONObject();
					reply.put("access_token", "qq-token-" + userOpenId);
					reply.put("expires_in", "7776000");
					reply.put("openid", userOpenId);
					listener.a(reply);
				} catch (Exception e) {
					listener.a(new d());
				}
			}
		});
		return 0;
	}
}
