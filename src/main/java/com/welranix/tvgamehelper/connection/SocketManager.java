package com.welranix.tvgamehelper.connection;

import android.os.Handler;

import com.welranix.tvgamehelper.model.DeviceInfo;

import java.net.Socket;

/**
 * Provides TCP socket Connection
 * Design:
 * This class runs the following background threads:
 * 1. A ConnectThread to establish a socket connection
 * The thread will exit once the connection is established. The thread will also exit if
 * the calling thread calls stop()
 * <p>
 * 2. A ReadThread to receive data from the socket
 * The thread will exit if the socket is closed or an exception occurs.
 * 3. A WriteThread to send commands to the remote device
 * The thread will exit when calling thread calls stop
 */
public class SocketManager {
    public static final int STATE_CONNECTED = 2;
    static final String TAG = SocketManager.class.getName();
    static final int STATE_NONE = 0;
    static final int STATE_CONNECTING = 1;
    static final int MESSAGE_CONNECTED = 1;
    static final int MESSAGE_CONNECT_FAILED = 2;
    static final int MESSAGE_CONNECTION_LOST = 3;
    static final int MESSAGE_DATA_RECEIVED = 4;
    static final int MESSAGE_WRITE_DATA = 5;
    private final Handler handler = new SocketStateHandler(this);
    ConnectionListener listener;
    ConnectThread connectThread;
    private int state = STATE_NONE;
    private WriteThread writeThread;
    private ReadThread readThread;
    private DeviceInfo currentDevice;

    /**
     * Here we simply forward the RawData to the UI thread
     *
     * @param device device info
     * @param data   raw data
     * @param len    length
     */
    final void dispatchData(DeviceInfo device, byte[] data, int len) {
        // Data from a read thread of an older device is dropped. currentDevice must already be set
        // by connect before any read starts.
        if (currentDevice.equals(device)) {
            // len travels in arg1. arg2 is unused and set to -1.
            handler.obtainMessage(MESSAGE_DATA_RECEIVED, len, -1, data)
                    .sendToTarget();
        }
    }

    /**
     * Socket connected. We issue a thread to handle data and receive threads.
     *
     * @param pSocket socket
     * @param device the device of connection
     */
    final void onSocketConnected(Socket pSocket, DeviceInfo device) {
        // Write socket thread
        writeThread = new WriteThread(this, pSocket);
        // Start must come before any send, because write() depends on the handler that start()
        // creates.
        writeThread.start();
        // Receive socket thread
        readThread = new ReadThread(this, pSocket, device);
        readThread.start();
        // Change state
        setState(STATE_CONNECTED);
        // Posted to the handler, so onConnected runs on the handler's looper thread, not on the
        // connect thread.
        reportConnected(device);
    }

    private void reportConnecting(final DeviceInfo device) {
        if (listener != null) {
            listener.onConnecting(device);
        }
    }

    private void reportConnected(final DeviceInfo device) {
        handler.obtainMessage(MESSAGE_CONNECTED, device).sendToTarget();
    }

    /**
     * The connection failed.
     *
     * @param device device info
     */
    final void reportConnectFailed(final DeviceInfo device) {
        // The state changes right away, but the listener is told later through the handler.
        setState(STATE_NONE);
        handler.obtainMessage(MESSAGE_CONNECT_FAILED, device).sendToTarget();
    }

    /**
     * 连接断开
     *
     * @param device 设备信息
     */
    final void reportConnectionLost(final DeviceInfo device) {
        // A read thread that stop() already replaced leaves the state to the newer connection.
        synchronized (this) {
            if (Thread.currentThread() == readThread)
                setState(STATE_NONE);
        }
        handler.obtainMessage(MESSAGE_CONNECTION_LOST, device).sendToTarget();
    }

    /**
     * Stop all threads.
     */
    public synchronized void stop() {
        // Stop socket
        setState(STATE_NONE);
        if (writeThread != null) {
            writeThread.shutdown();
            writeThread = null;
        }
        if (connectThread != null) {
            connectThread.close();
            connectThread = null;
        }
        if (readThread != null) {
            readThread.close();
            readThread = null;
        }
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Start the connection with remote device.<br>
     * Start the connection thread for establishing the connection.
     *
     * @param device the device to connect.
     */
    public synchronized void connect(DeviceInfo device) {
        // Set before stop() so that dispatchData filters out bytes from the previous read thread.
        this.currentDevice = device;
        // Cancel the previous socket
        stop();
        // Update state
        setState(STATE_CONNECTING);
        // Report Connecting event
        reportConnecting(device);
        // Issue a thread to establish a connection
        connectThread = new ConnectThread(this, device);
        connectThread.start();
    }

    /**
     * Send raw data to remote device
     *
     * @param byRawData raw data
     */
    public void send(byte[] byRawData) {
        WriteThread thread;
        // Only the state check and the thread lookup are locked. The write itself is queued
        // outside the lock.
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            thread = writeThread;
        }
        thread.write(byRawData);
    }

    public int getState() {
        return state;
    }
}
