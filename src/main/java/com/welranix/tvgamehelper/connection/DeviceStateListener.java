/*
 * Callbacks that tell UI code whether the current TV is connected or lost.
 */
package com.welranix.tvgamehelper.connection;

import com.welranix.tvgamehelper.model.DeviceInfo;

public interface DeviceStateListener {
    void onDeviceStateChanged(DeviceInfo tv, boolean connected);

    void onDeviceLost(DeviceInfo tv);
}
