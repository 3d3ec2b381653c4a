package com.tencent.b.b.h;

/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (only the sign-in answer is used).
 */
public interface IWXAPIEventHandler {
	void onResp(SendAuthResp resp);
}
