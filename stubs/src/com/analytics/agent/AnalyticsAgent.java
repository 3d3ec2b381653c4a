package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which is not rebuilt here: it only logs what the app reports
 * (page resume/pause and named events) and sends nothing anywhere.
 */
public class AnalyticsAgent {
	private static final String TAG = "AnalyticsAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}
}
