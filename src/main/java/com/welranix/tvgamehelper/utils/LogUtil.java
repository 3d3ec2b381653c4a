package com.welranix.tvgamehelper.utils;

/**
 * Both methods discard their input, but callers still build the message strings.
 */
public class LogUtil {

	// logging is a no-op
	public static void info(String tag, String msg) {
	}

	public static void error(String tag, String msg) {
	}

}
