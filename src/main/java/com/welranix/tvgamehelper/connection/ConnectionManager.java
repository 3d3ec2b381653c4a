package com.welranix.tvgamehelper.connection;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.utils.PacketBuilder;

/**
 * Manages connection to a remote device.
 * This class listens for connection events from SocketManager
 * and manages the current connected device.
 * <p>
 * Only one device can be connected at a time.
 * When a device is connected, the previous device is closed.
 */
public class ConnectionManager implements ConnectionListener {
    static final String TAG = "ConnectionManager";
    private static ConnectionManager instance;
    /**
     * Timeout messages use what == 1 and are delivered on the looper of the thread that builds the
     * singleton, normally the main thread.
     */
    private final Handler heartbeatHandler = new HeartbeatTimeoutHandler(this);
    private Context context;
    private SocketManager socketManager;
    private DeviceStateListener deviceStateListener;
    MessageListener messageListener;
    private Handler uiHandler;
    private DeviceInfo currentDevice;

    private ConnectionManager(Context context) {
        // Only the application context is held, so the singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
        socketManager = new SocketManager();
        socketManager.setListener(this);
        // Both listeners are registered once, here, so every packet from the one shared decoder
        // goes through this instance.
        PacketBuilder.getDecoder().setHeartListener(new HeartbeatListener(this));
        PacketBuilder.getDecoder().setSceneListener(new ResponseForwarder(this));
    }

    /**
     * Return the global ConnectionManager
     *
     * @param context application context
     * @return the shared instance
     */
    public static ConnectionManager getInstance(Context context) {
        LogUtil.info(TAG, "getInstance::" + instance);
        // This check is not synchronized, so the first call should come from a single thread,
        // usually the main thread.
        if (instance == null)
            instance = new ConnectionManager(context);
        return instance;
    }

    /**
     * Notify the status of the device
     */
    private void broadcastDeviceState(String remoteDeviceName, int state) {
        Intent intent = new Intent();
        // Receivers match this action string exactly, spelling included, so it must not be changed
        // on one side only.
        intent.setAction("com.welranix.romotehelperclient.deviceStateChanged_action");
        intent.putExtra("remote_device_name", remoteDeviceName);
        intent.putExtra("remote_device_state", state);
        context.sendBroadcast(intent);
    }

    /**
     * Start connecting the current device.
     * <p>
     * The background thread is started to connect the socket.
     */
    private void connectSocket() {
        socketManager.connect(currentDevice);
    }

    /**
     * Send DeviceInfo to the main UI thread for refresh
     */
    private void postDeviceUpdate() {
        if (uiHandler != null) {
            // What 1001 carries the current device, which may be null before any connectDevice
            // call.
            Message message = uiHandler.obtainMessage(1001, currentDevice);
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Close the socket
     */
    private void closeSocket() {
        socketManager.stop();
    }

    /**
     * Terminate the current connection
     */
    final synchronized void resetConnection() {
        closeSocket();
    }

    /**
     * Stop heartbeat timeout
     * <p>
     * This will cancel Handler for aborting current connection.
     */
    final void stopHeartbeatTimeout() {
        // Removes every pending timeout, whether it was scheduled by onConnected or by a
        // heartbeat.
        heartbeatHandler.removeMessages(1);
    }

    /**
     * Start heartbeat timeout
     * <p>
     * Will call Handler to send a message to abort the current connection
     */
    final void startHeartbeatTimeout() {
        // 70 * 1000 = 70000 ms. If no heartbeat arrives within 70 seconds, the connection is
        // reset.
        heartbeatHandler.sendEmptyMessageDelayed(1, 70 * 1000);
    }

    /**
     * Set the UI message Handler
     *
     * @param handler handler that receives device updates
     */
    public void setUiHandler(Handler handler) {
        uiHandler = handler;
    }

    public void setDeviceStateListener(DeviceStateListener listener) {
        deviceStateListener = listener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Connect to TV
     *
     * @param tv TV DeviceInfo
     */
    public void connectDevice(DeviceInfo tv) {
        LogUtil.info(TAG, "connectRemoteDevice");
        // A null device is ignored, and the current connection is left as it is.
        if (tv != null) {
            // Disconnect old device
            if (currentDevice != null)
                currentDevice.state = 0;
            // Set new device
            currentDevice = tv;
            // State values used here: 0 is disconnected, 1 is connecting, 2 is connected.
            currentDevice.state = 1;
            // Reset the connection
            resetConnection();
            // Notify the UI, then reconnect
            postDeviceUpdate();
            // SocketManager.connect stops the old threads again before it starts new ones, so the
            // earlier reset is repeated.
            connectSocket();
        }
    }

    /**
     * Send data to remote device
     *
     * @param data raw data
     */
    public void sendData(byte[] data) {
        if (data != null) {
            socketManager.send(data);
        }
    }

    /**
     * Receives the raw data from receive thread
     */
    @Override
    public void onDataReceived(byte[] buf, final int len) {
        byte temp[] = new byte[len];
        // The copy is trimmed to len, so the sender never sees stale bytes past the end of the
        // read.
        System.arraycopy(buf, 0, temp, 0, len);
        LogUtil.info(TAG, "onSocketDataReceived:" + len);
        PacketBuilder.getDecoder().decode(temp);
    }

    /**
     * Determine if the remote device is connected
     *
     * @return If returns true, the connection is OK
     */
    public boolean isConnected() {
        // Reads the state without locking, so the answer may already be stale by the time it is
        // used.
        return socketManager.getState() == SocketManager.STATE_CONNECTED;
    }

    public DeviceInfo getCurrentDevice() {
        return currentDevice;
    }

    @Override
    public void onConnected(DeviceInfo device) {
        // Set up a timer for heartbeat timeout
        if (device != null) {
            device.state = 2;
            // Only the current device is reported to the UI. A late callback for an old device
            // just updates that device's own state.
            if (device.equals(currentDevice)) {
                if (deviceStateListener != null) {
                    deviceStateListener.onDeviceStateChanged(currentDevice, true);
                }
                broadcastDeviceState(currentDevice.name, 1);
                postDeviceUpdate();
            }
            // The timeout is armed even for a device that is no longer current. The next heartbeat
            // or loss clears it.
            startHeartbeatTimeout();
        }
    }

    public void disconnect() {
        resetConnection();
    }

    @Override
    public void onConnectFailed(DeviceInfo device) {
        stopHeartbeatTimeout();
        if (device != null) {
            device.state = 0;
            if (device.equals(currentDevice)) {
                if (deviceStateListener != null) {
                    deviceStateListener.onDeviceStateChanged(currentDevice, false);
                }
            }
            postDeviceUpdate();
        }
    }

    @Override
    public void onConnectionLost(DeviceInfo device) {
        stopHeartbeatTimeout();
        // Parser state is cleared so a partial packet from the lost stream is not joined to data
        // from the next connection.
        PacketBuilder.getDecoder().reset();
        if (device != null) {
            LogUtil.info(TAG, "Connect Lost");
            device.state = 0;
            if (device.equals(currentDevice)) {
                if (deviceStateListener != null) {
                    deviceStateListener.onDeviceLost(device);
                }
            }
            postDeviceUpdate();
        }
    }

    @Override
    public void onConnecting(DeviceInfo device) {
    }
}
