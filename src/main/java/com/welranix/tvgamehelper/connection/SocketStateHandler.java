/*
 * Delivers connection events and received data, posted by the connect and read threads, to
 * SocketManager's listener. Delivery happens on the looper thread where the SocketManager was
 * created. Each message carries the DeviceInfo in obj; received data instead carries the byte
 * array in obj and its length in arg1.
 */
package com.welranix.tvgamehelper.connection;

import android.os.Handler;
import android.os.Message;

import com.welranix.tvgamehelper.model.DeviceInfo;

class SocketStateHandler extends Handler {

    final SocketManager socketManager;

    SocketStateHandler(final SocketManager socketManager) {
        this.socketManager = socketManager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // Connected
            case SocketManager.MESSAGE_CONNECTED:
                // The listener is read at delivery time, so events that arrive while no listener
                // is set are dropped.
                if (socketManager.listener != null) {
                    DeviceInfo device = (DeviceInfo) msg.obj;
                    socketManager.listener.onConnected(device);
                }
                break;
            // No connection
            case SocketManager.MESSAGE_CONNECT_FAILED:
                if (socketManager.listener != null) {
                    DeviceInfo device = (DeviceInfo) msg.obj;
                    socketManager.listener.onConnectFailed(device);
                }
                break;
            // Lost connection
            case SocketManager.MESSAGE_CONNECTION_LOST:
                if (socketManager.listener != null) {
                    DeviceInfo device = (DeviceInfo) msg.obj;
                    socketManager.listener.onConnectionLost(device);
                }
                break;
            // Data received
            case SocketManager.MESSAGE_DATA_RECEIVED:
                if (socketManager.listener != null) {
                    byte[] byRawData = (byte[]) msg.obj;
                    // arg1 holds the length passed to dispatchData, which equals the length of the
                    // copied array.
                    int iLen = msg.arg1;
                    socketManager.listener.onDataReceived(byRawData, iLen);
                }
                break;
        }
    }
}
