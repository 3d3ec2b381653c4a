package com.welranix.tvgamehelper.model;

/**
 * Plain data holder; fields are read and written directly.
 */
public class ProfileInfo {
	public String title;
	public String value;
	public String detail;
	public int level;
}
