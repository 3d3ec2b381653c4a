package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ Open SDK's UserInfo. getUserInfo hands back the profile a test set with
 * Tencent.setUser (nickname, gender, figureurl, city, province), later on the main thread;
 * without one it reports an error.
 */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Any token with an access token gets the set profile and its open id is never
				// checked, unlike QQ, which fetches that user's own profile.
				if (token.getAccessToken() != null && Tencent.profile() != null)
					listener.onComplete(Tencent.profile());
				else
					listener.onError(new UiError());
			}
		});
	}
}
