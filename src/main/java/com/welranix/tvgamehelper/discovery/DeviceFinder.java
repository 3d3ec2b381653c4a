/*
 * Finds devices on the local Wi-Fi network by broadcasting discovery probes and reporting the
 * replies to a FinderListener. startDiscovery works out the subnet broadcast address from DHCP
 * data and builds a FinderHandler and a DiscoveryClient. It starts the client's receive thread,
 * waits until that thread signals it is running, then starts the periodic probes and queues a scan
 * timeout on the handler. Replies and the timeout both come back through the handler.
 * stopDiscovery closes the client and, when asked, reports code 0 to the listener.
 */
package com.welranix.tvgamehelper.discovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DeviceFinder {

    static final String TAG = DeviceFinder.class.getName();
    FinderListener listener;
    private Context context;
    private FinderHandler handler;
    private Thread thread;
    private DiscoveryClient client;

    public DeviceFinder(Context context, FinderListener listener){
        this.context = context;
        this.listener = listener;
    }

    private InetAddress getBroadcastAddress() throws UnknownHostException{
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        int broadcast = dhcpInfo.ipAddress & dhcpInfo.netmask | ~dhcpInfo.netmask;
        byte quads[] = new byte[4];
        for (int i=0; i<4; i++){
            // Shifting by i*8 puts the lowest byte first, which matches DhcpInfo holding the first
            // octet in the low byte of the int.
            quads[i] = (byte) (broadcast >>i*8 & 0xff);
        }
        return InetAddress.getByAddress(quads);
    }

    public void startDiscovery(){
        // Closes any earlier client and clears its pending timeout before a new scan, without
        // reporting to the listener.
        stopDiscovery(false);
        if (isWifiAvailable()){
            InetAddress broadcastAddress;
            try{
                broadcastAddress = getBroadcastAddress();
            } catch (IOException e) {
                LogUtil.error(TAG, "Failed to get broadcast address");
                listener.onError(-1);
                return;
            }

            synchronized (DeviceFinder.class) {
                handler = new FinderHandler(this);
                client = new DiscoveryClient(broadcastAddress, handler, context);
                thread = new Thread(client);
                thread.start();
                try{
                    // Blocks until DiscoveryClient.run calls notify on the same class lock, so the
                    // receive loop is running before the first probe is sent.
                    DeviceFinder.class.wait();
                }catch(InterruptedException ie){
                    ie.printStackTrace();
                }
            }

            client.startProbing();

            Message timeoutMessage = handler.obtainMessage(DiscoveryMessages.MSG_TIMEOUT_SCAN);
            // Ends the scan after 5000 ms; FinderHandler turns this message into
            // stopDiscovery(true).
            handler.sendMessageDelayed(timeoutMessage, 5000);
        }else{
            LogUtil.error(TAG, "Wifi is unavailable");
            listener.onError(-1);
        }
    }

    public void stopDiscovery(boolean isAsync){
        if (handler != null){
            handler.removeMessages(DiscoveryMessages.MSG_TIMEOUT_SCAN);
            handler = null;
        }

        if(client != null){
            client.close();
            client=null;
        }

        // Only an asynchronous stop reports code 0; startDiscovery passes false so that restarting
        // stays silent.
        if (isAsync && listener != null){
            listener.onError(0);
        }
    }

    public boolean isWifiAvailable(){
        String ip_address = CommonHelper.getLocalIpAddress(context);
        return ip_address != null;
    }
}
