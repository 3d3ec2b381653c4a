package com.welranix.tvgamehelper.model;

/**
 * Plain data holder for one game entry.
 */
public class GameInfo {
  public String name;
  public String subtitle;
  public int width;
  public int height;
  public String imageUrl;
}
