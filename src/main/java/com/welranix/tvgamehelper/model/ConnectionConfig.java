package com.welranix.tvgamehelper.model;

/**
 * One game's gamepad layout entry; state starts at 0 and downloadUrl at null.
 */
public class ConnectionConfig {
	public String packageName;
	public String version;
	public int state = 0;
	public String downloadUrl = null;
}
