package com.tencent.b.b.h;

import android.content.Intent;

import com.tencent.b.b.f.f;

/**
 * Stand-in for the WeChat SDK's IWXAPI: b() = isWXAppInstalled, c() = isWXAppSupportAPI,
 * a(req) = sendReq, a() = detach. handleIntent answers the pending sign-in request: with the
 * user a test set through e.setUser (errCode 0 and that userinfo JSON), else a cancel (-2).
 */
public class a_2 {
	static f pending;

	public boolean b() {
		return e.user != null;
	}

	public boolean c() {
		return e.user != null;
	}

	public boolean a(f req) {
		pending = req;
		return true;
	}

	public void a() {
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (pending == null)
			return false;
		pending = null;
		SendAuthResp resp = new SendAuthResp();
		if (e.user != null) {
			resp.errCode = 0;
			resp.userInfo = e.user.toString();
		} else {
			resp.errCode = -2;
		}
		handler.onResp(resp);
		return true;
	}
}
