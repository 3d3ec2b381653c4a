package com.welranix.tvgamehelper.connection;

import com.welranix.callback.SceneDataListener;

import java.util.HashMap;

/**
 * Listening for response from the remote device, and forward to the received data to the UI message handler
 */
class ResponseForwarder implements SceneDataListener {

    final ConnectionManager connectionManager;

    ResponseForwarder(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void onSceneData(int type, String result, HashMap info) {
        // If no listener is set, scene data is discarded rather than buffered.
        if (connectionManager.messageListener != null) {
            connectionManager.messageListener.onMessageReceived(type, result, info);
        }
    }
}
