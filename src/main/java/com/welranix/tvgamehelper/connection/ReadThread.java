/*
 * Receives bytes from a connected socket on its own thread and passes each chunk to
 * SocketManager.dispatchData. The loop ends when the stream ends, a read fails or close() is
 * called. After the loop it always reports a lost connection. If the loop ended on its own rather
 * than through close(), it also calls SocketManager.stop() to shut down the write thread.
 */
package com.welranix.tvgamehelper.connection;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class ReadThread extends Thread {
    private final Socket socket;
    private final DeviceInfo device;
    private final BufferedInputStream input;
    final SocketManager socketManager;
    /**
     * close() clears this before closing the socket, so run() can tell a requested shutdown from a
     * dropped connection.
     */
    private volatile boolean running;

    public ReadThread(final SocketManager socketManager, final Socket s, DeviceInfo device) {
        this.socketManager = socketManager;
        this.socket = s;
        this.device = device;
        InputStream tmpIn = null;
        // 获取 Socket 输入流
        try {
            tmpIn = this.socket.getInputStream();
        } catch (IOException pE) {
            pE.printStackTrace();
        }
        this.input = new BufferedInputStream(tmpIn);
        this.running = true;
    }

    public void close() {
        LogUtil.info(SocketManager.TAG, "close socket");
        try {
            running = false;
            this.socket.close();
        } catch (IOException pE) {
            LogUtil.info(SocketManager.TAG, "close() of connect socket failed");
        }
    }

    public void run() {
        byte[] buffer = new byte[1024];
        while (this.running) {
            try {
                LogUtil.info(SocketManager.TAG, "Start Read");
                int len = this.input.read(buffer);
                LogUtil.info(SocketManager.TAG, "Over Read=" + len);
                // A negative count means the peer closed the stream; a zero count is skipped.
                if (len < 0) {
                    // The socket may been closed
                    LogUtil.error(SocketManager.TAG, "Socket May Closed");
                    break;
                }
                if (len > 0) {
                    // The chunk is copied because the next read reuses the 1024-byte buffer, while
                    // the posted chunk is handled later on the handler's thread.
                    byte[] temp = new byte[len];
                    System.arraycopy(buffer, 0, temp, 0, len);
                    socketManager.dispatchData(this.device, temp, len);
                }
            } catch (IOException e) {
                LogUtil.error(SocketManager.TAG, "Socket Receive Exception:" + e.getMessage());
                break;
            }
        }
        LogUtil.info(SocketManager.TAG, "Leave Socket Receive");
        socketManager.reportConnectionLost(this.device);
        if (this.running)
            this.socketManager.stop();
    }
}
