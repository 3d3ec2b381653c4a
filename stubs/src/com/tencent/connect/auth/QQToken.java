package com.tencent.connect.auth;

/**
 * Stand-in for the QQ Open SDK's QQToken; d() gives the access token (null when not signed in).
 */
public class QQToken {
	public String accessToken;
	public String openId;

	public String d() {
		return accessToken;
	}
}
