package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat Open SDK's SendAuth: the sign-in request and its answer.
 */
public class SendAuth {

	public static class Req {
		public String scope;
		public String state;
	}

	/**
	 * The sign-in answer: errCode 0 = signed in, -2 = cancelled. As the stand-in also stands for
	 * WeChat's sign-in web API, it carries the user's userinfo JSON (openid, nickname, sex, province,
	 * city, headimgurl) instead of a code to exchange for it.
	 */
	public static class Resp {
		public int errCode;
		public String errStr;
		public String userInfo;
	}
}
