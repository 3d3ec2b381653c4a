/*
 * Resets the connection when the delayed heartbeat message fires, which happens only if
 * ConnectionManager did not cancel it within 70 seconds. It runs on the looper of the thread that
 * created the ConnectionManager.
 */
package com.welranix.tvgamehelper.connection;

import android.os.Handler;
import android.os.Message;

import com.welranix.tvgamehelper.utils.LogUtil;

class HeartbeatTimeoutHandler extends Handler {
    final ConnectionManager connectionManager;

    HeartbeatTimeoutHandler(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogUtil.info(ConnectionManager.TAG, "Heart Beat timeout");
                connectionManager.resetConnection();
                break;
        }
    }
}
