package com.welranix.tvgamehelper.model;

/**
 * The gamepad layout the server has for a package; fields are read and written directly.
 */
public class ProfileInfo {
	public String version;
	public String update;
	public String url;
	public int statusCode;
}
