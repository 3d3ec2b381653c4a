package com.welranix.tvgamehelper.discovery;

/**
 * Receives the error codes that DeviceFinderHelper passes on from DeviceFinder.
 */
public interface FinderStatusListener {
  void onError(int errno);
}
