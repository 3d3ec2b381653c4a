/*
 * Opens the TCP connection to one device away from the calling thread, then hands the connected
 * socket to SocketManager. The constructor creates and configures the socket, and run() connects
 * with a 5 second timeout. On failure run() closes the socket and reports it. On success it clears
 * the manager's connectThread under the manager's lock and calls onSocketConnected, which starts
 * the read and write threads on this same socket.
 */
package com.welranix.tvgamehelper.connection;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * A background thread to establish socket connection
 */
class ConnectThread extends Thread {
    private final Socket socket;
    private final DeviceInfo device;
    private final InetSocketAddress address;

    final SocketManager socketManager;

    public ConnectThread(final SocketManager socketManager, final DeviceInfo device) {
        this.socketManager = socketManager;

        this.socket = new Socket();
        // If an option cannot be set, the error is only printed and the connection goes ahead with
        // default settings.
        try {
            this.socket.setTcpNoDelay(true);
            this.socket.setReceiveBufferSize(32768);
            this.socket.setSendBufferSize(32768);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        this.device = device;
        address = new InetSocketAddress(device.address, device.port);
    }

    /**
     * SocketManager.stop() calls this; closing the socket while connect() is blocked makes
     * connect() throw, which sends run() down the failure path.
     */
    public void close() {
        try {
            socket.close();
        } catch (IOException pE) {
        }
    }

    @Override
    public void run() {
        try {
            this.socket.connect(address, 5000);
        } catch (IOException pE) {
            LogUtil.error(SocketManager.TAG, "Socket connect Exception:" + pE.getMessage());
            try {
                this.socket.close();
            } catch (IOException e) {
            }
            this.socketManager.reportConnectFailed(device);
            return;
        }
        // Reset the ConnectThread because we're done
        synchronized (this.socketManager) {
            this.socketManager.connectThread = null;
        }
        // Start the read and write threads for the connection
        this.socketManager.onSocketConnected(this.socket, this.device);
    }
}
