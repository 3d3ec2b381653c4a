package com.welranix.tvgamehelper.model;

/**
 * Plain data holder; retryCount starts at 0 and downloadUrl at null.
 */
public class ConnectionConfig {
	public String hostName;
	public String token;
	public int retryCount = 0;
	public String downloadUrl = null;
}
