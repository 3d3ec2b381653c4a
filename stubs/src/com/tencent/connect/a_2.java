package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.b_2;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

/**
 * Stand-in for the QQ Open SDK's com.tencent.connect.UserInfo: a(listener) = getUserInfo. It hands
 * back the profile a test set with c.setUser (nickname, gender, figureurl, city, province), later
 * on the main thread; without one it reports an error.
 */
public class a_2 {
	private final QQToken token;

	public a_2(Context context, QQToken token) {
		this.token = token;
	}

	public void a(final b_2 listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token.d() != null && c.profile() != null)
					listener.a(c.profile());
				else
					listener.a(new d());
			}
		});
	}
}
