package com.tencent.connect.auth;

/**
 * Stand-in for the QQ Open SDK's QQToken; getAccessToken() is null when not signed in.
 */
public class QQToken {
	public String accessToken;
	public String openId;

	public String getAccessToken() {
		return accessToken;
	}
}
