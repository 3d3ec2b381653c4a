package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * Stand-in for the QQ Open SDK's Tencent entry point, which is not rebuilt here. No QQ sign-in
 * happens: login reports a cancel, unless a test's own call to setUser gives the QQ user to hand
 * back. Callbacks come later on the main thread, as QQ's do.
 */
public class Tencent {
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

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * expiresIn is ignored, so a session here never expires. In the QQ SDK, isSessionValid also
	 * checks the expiry.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public String getOpenId() {
		return token.openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.accessToken != null;
	}

	public void logout(Context context) {
		token.accessToken = null;
		token.openId = null;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userOpenId == null) {
					listener.onCancel();
					return;
				}
				try {
					JSONObject reply = new JSONObject();
					reply.put("access_token", "qq-token-" + userOpenId);
					reply.put("expires_in", "7776000");
					reply.put("openid", userOpenId);
					listener.onComplete(reply);
				} catch (Exception e) {
					listener.onError(new UiError());
				}
			}
		});
		return 0;
	}
}
