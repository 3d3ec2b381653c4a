package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat Open SDK's IWXAPIEventHandler (only the sign-in answer is used).
 */
public interface IWXAPIEventHandler {
	void onResp(SendAuth.Resp resp);
}
