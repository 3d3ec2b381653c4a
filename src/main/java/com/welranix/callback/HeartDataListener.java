/*
 * Receives the non-empty data string of each decoded heart frame.
 */
package com.welranix.callback;

public interface HeartDataListener {
	public void onHeartData(String data);
}
