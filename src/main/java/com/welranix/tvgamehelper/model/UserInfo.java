package com.welranix.tvgamehelper.model;

/**
 * Plain data holder for the signed-in user; fields are read and written directly.
 */
public class UserInfo {
	/**
	 * All string fields start null, and a new instance stands for no user.
	 */
	public String id;
	public String username;
	public String nickname;
	public String birthday;
	public String gender;
	public String iconUrl;
	public String serialNumber;
	public float vmoney;
	public String openid;
	public String city;
	public String province;
}
