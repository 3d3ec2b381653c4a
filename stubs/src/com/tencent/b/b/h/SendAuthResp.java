package com.tencent.b.b.h;

/**
 * Stand-in for the WeChat sign-in answer: errCode 0 = signed in, -2 = cancelled. As the stand-in
 * also stands for WeChat's sign-in web API, it carries the user's userinfo JSON (openid, nickname,
 * sex, province, city, headimgurl) instead of a code to exchange for it.
 */
public class SendAuthResp {
	public int errCode;
	public String errStr;
	public String userInfo;
}
