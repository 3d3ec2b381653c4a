package com.welranix.tvgamehelper.connection;

import com.welranix.tvgamehelper.model.DeviceInfo;

public interface ConnectionListener {
    void onConnecting(final DeviceInfo device);

    /**
     * Called when the connection is established
     *
     * @param device the connected device
     */
    void onConnected(final DeviceInfo device);

    void onConnectFailed(final DeviceInfo device);

    void onConnectionLost(final DeviceInfo device);

    /**
     * raw holds exactly len bytes.
     */
    void onDataReceived(byte[] raw, int len);
}
