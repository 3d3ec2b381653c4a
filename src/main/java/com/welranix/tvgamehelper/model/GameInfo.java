package com.welranix.tvgamehelper.model;

/**
 * A version of the app: its own, or the update the server offers.
 */
public class GameInfo {
  public String name;
  public String url;
  public int updateType;
  public int versionCode;
  public String description;
}
