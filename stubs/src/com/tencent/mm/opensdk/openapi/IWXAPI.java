package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat Open SDK's IWXAPI. handleIntent answers the pending sign-in request:
 * with the user a test set through WXAPIFactory.setUser (errCode 0 and that userinfo JSON), else
 * a cancel (-2).
 */
public class IWXAPI {
	static SendAuth.Req pending;

	public boolean isWXAppInstalled() {
		return WXAPIFactory.user != null;
	}

	public boolean isWXAppSupportAPI() {
		return WXAPIFactory.user != null;
	}

	public boolean sendReq(SendAuth.Req req) {
		pending = req;
		return true;
	}

	public void detach() {
	}

	/**
	 * The intent is ignored, unlike WeChat's SDK, which reads the answer carried in it.
	 */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (pending == null)
			return false;
		pending = null;
		SendAuth.Resp resp = new SendAuth.Resp();
		if (WXAPIFactory.user != null) {
			resp.errCode = 0;
			resp.userInfo = WXAPIFactory.user.toString();
		} else {
			resp.errCode = -2;
		}
		handler.onResp(resp);
		return true;
	}
}
