/*
 * Receives one call for each session refresh timer tick.
 */
package com.welranix.tvgamehelper.account;

public interface RefreshCallback {
    public void onRefreshTick();
}
