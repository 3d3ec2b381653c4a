/*
 * Supplies the client's fixed user agent and the server addresses it calls to check for app
 * updates, look up gamepad layouts, send feedback and change user info. Each getter returns a
 * constant string.
 */
package com.welranix.tvgamehelper.utils;

public class AppConfig {

	public static String getUserAgent() {
		return "TVGameHelper/1.0 (Android)";
	}

	public static String getCheckUpdateUrl() {
		return "http://api.example/gameHelper/checkUpdate";
	}

	public static String getPersonalizedUpdateUrl() {
		return "http://api.example/gameHelper/getGamepadResource";
	}

	public static String getFeedbackUrl() {
		return "http://server.example/gameHelper/feedback";
	}

	public static String getModifyUserInfoUrl() {
		return "http://server.example/gameHelper/modifyUserInfo";
	}
}
