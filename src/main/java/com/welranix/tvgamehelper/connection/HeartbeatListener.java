/*
 * Answers each heartbeat from the remote device and restarts the 70-second timeout, so the
 * connection is reset only when no heartbeat arrives for that long.
 */
package com.welranix.tvgamehelper.connection;

import com.welranix.callback.HeartDataListener;
import com.welranix.coding.EventEncoder;
import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * Listening for heartbeat from the remote device, and return the answer
 */
class HeartbeatListener implements HeartDataListener {

    final ConnectionManager connectionManager;

    HeartbeatListener(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void onHeartData(String data) {
        LogUtil.info(ConnectionManager.TAG, "Receive heartbeat");
        connectionManager.stopHeartbeatTimeout();
        // Return the answer
        byte[] rawData = EventEncoder.getInstance().encodeHeartData(data);
        // If the socket is no longer in the connected state, SocketManager.send drops this reply.
        connectionManager.sendData(rawData);
        connectionManager.startHeartbeatTimeout();
    }
}
