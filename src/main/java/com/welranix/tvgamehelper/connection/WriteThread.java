/*
 * Serialises outgoing data on a dedicated looper thread. write() queues each byte array as a
 * MESSAGE_WRITE_DATA message, and WriteHandler writes them to the buffered socket stream in the
 * order they were queued. Callers therefore never block on socket output.
 */
package com.welranix.tvgamehelper.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.welranix.tvgamehelper.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

class WriteThread extends HandlerThread {
    final BufferedOutputStream output;
    private final Socket socket;
    final SocketManager socketManager;
    private Handler handler;

    public WriteThread(final SocketManager socketManager, final Socket s) {
        super("WriteThread");
        this.socketManager = socketManager;
        this.socket = s;
        OutputStream tmpOut = null;
        try {
            tmpOut = this.socket.getOutputStream();
        } catch (IOException pE) {
            pE.printStackTrace();
        }
        this.output = new BufferedOutputStream(tmpOut);
        LogUtil.info(SocketManager.TAG, "WriteThread");
    }

    /**
     * Shutdown the thread
     */
    public void shutdown() {
        // Quitting the looper discards any queued writes; the socket itself is left for
        // ReadThread.close() to close.
        quit();
    }

    /**
     * Write data to output stream
     *
     * @param byRaw source data
     */
    public void write(byte[] byRaw) {
        // Data passed in before start() has created the handler is dropped.
        if (handler != null) {
            Message.obtain(handler, SocketManager.MESSAGE_WRITE_DATA, byRaw).sendToTarget();
        }
    }

    @Override
    public void start() {
        super.start();
        this.handler = new WriteHandler(this, getLooper());
        LogUtil.info(SocketManager.TAG, "WriteThread::start");
    }
}
