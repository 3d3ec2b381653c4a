/*
 * Message codes (what values) shared by DiscoveryClient, DeviceFinder and FinderHandler.
 */
package com.welranix.tvgamehelper.discovery;

class DiscoveryMessages {
  static final int MSG_DISCOVERED=100;
  static final int MSG_TIMEOUT_SCAN=101;
}
