package com.welranix.tvgamehelper.discovery;

import com.welranix.tvgamehelper.model.DeviceInfo;

/**
 * Callback for DeviceFinder: one call for each device reply, and onError with 0 on timeout or stop
 * and -1 on failure.
 */
public interface FinderListener {
    void onDeviceFound(DeviceInfo deviceInfo);
    void onError(int errno);
}
