/*
 * Runs one discovery session on a multicast socket: run() receives replies, while ProbeSender
 * calls sendProbe once a second. Each probe carries the socket's own port so that devices reply to
 * it. Each reply is split into six fields, and a DeviceInfo is posted to the handler unless the
 * reply came from this device's own IPv4 address. close() sets the shared socket to null, which
 * ends both the probe loop and the receive loop.
 */
package com.welranix.tvgamehelper.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class DiscoveryClient implements Runnable {

    /**
     * Shared with ProbeSender and run(); null means the session is closed.
     */
    MulticastSocket socket = null;
    private final InetAddress targetAddress;
    private final Handler handler;
    private InetAddress multicastAddress = null;

    public DiscoveryClient(InetAddress targetAddress, Handler handler, Context context) {

        this.targetAddress = targetAddress;
        this.handler = handler;

        try {
            this.multicastAddress = InetAddress.getByName("224.0.0.4");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        try {
            socket = new MulticastSocket();
            socket.joinGroup(multicastAddress);
            // In Java, true disables loopback, so this socket does not receive its own multicast
            // traffic.
            socket.setLoopbackMode(true);

        }catch (IOException e){
            e.printStackTrace();
        }
    }

    private DatagramPacket buildProbePacket(String serviceName, int port)
    {
        // Example: service "_inoplay._service" and port 40000 give "discover _inoplay._service
        // 40000\n".
        final String requestId = "discover " + serviceName + " " + port + "\n";
        LogUtil.info("RemoteHelper_DeviceFinderClient", "Find Command:" + requestId);
        final byte[] requestData = requestId.getBytes();
        return new DatagramPacket(requestData, requestData.length, targetAddress, 6566);
    }

    private void postDevice(final DeviceInfo deviceInfo)
    {
        final Message message = handler.obtainMessage(DiscoveryMessages.MSG_DISCOVERED, deviceInfo);
        handler.sendMessage(message);
    }

    //解析服务返回的数据包，组装成DeviceInfo
    private void handleResponse(DatagramPacket response)
    {
        // Decodes only the received length with the platform default charset, because the buffer
        // is reused between packets.
        final String responseString = new String(response.getData(), 0, response.getLength());

        LogUtil.info("RemoteHelper_DeviceFinderClient", "Receive response:" + responseString);
        // Splits on the literal "++xx++", e.g.
        // "_inoplay._service++xx++TV++xx++M1++xx++S9++xx++9000++xx++true" gives six fields:
        // service, name, model, serial, port and online flag.
        String[] responses = responseString.trim().split("\\+\\+xx\\+\\+");

        // Replies with fewer than six fields are dropped; any fields past the sixth are ignored.
        if (responses.length < 6){
            LogUtil.error("RemoteHelper_DeviceFinderClient", "Malformed response: expected 6 tokens, got " + responses.length);
            return;
        }

        try{
            String probe = responses[0];
            if (probe.equals("_inoplay._service")){
                String name = responses[1];
                String modelName = responses[2];
                String serial = responses[3];
                // A port that is not a number throws NumberFormatException, and the whole reply is
                // skipped.
                int port = Integer.parseInt(responses[4]);
                String state = responses[5];
                InetAddress address = response.getAddress();
                String ipAdress = (address == null) ? null:address.getHostAddress();
                String localIp = getLocalIp();
                if(ipAdress!=null && !ipAdress.equalsIgnoreCase(localIp)){
                    LogUtil.info("RemoteHelper_DeviceFinderClient", "Broadcast response: " + name + ", " + address + ", " + port);
                    // online is true only when the last field is exactly "true"; any other text
                    // gives false.
                    DeviceInfo deviceInfo = state.equals("true")?new DeviceInfo(name,address,modelName, serial, port, true):new DeviceInfo(name,address,modelName, serial, port, false);
                    postDevice(deviceInfo);
                }
            }
        }catch (NumberFormatException e){
            LogUtil.error("RemoteHelper_DeviceFinderClient", "Handle Broadcast Response Error");
        }
    }

    //发送探测指令
    final synchronized void sendProbe(){
        if (socket != null)
        {
            LogUtil.info("RemoteHelper_DeviceFinderClient", "sendProbe In our way");
            // Passing the socket's local port tells the device where to send its reply.
            final DatagramPacket probe = buildProbePacket("_inoplay._service", socket.getLocalPort());
            try{
                socket.send(probe);
            }catch (IOException e){
                LogUtil.error("RemoteHelper_DeviceFinderClient", "Exception sending broadcast probe");
           }
        }
    }

    //本机ip
    private String getLocalIp() {
        // Returns the last non-loopback IPv4 address found on any interface, or "" when there is
        // none or listing fails.
        String localIp = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ){
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        localIp = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.error("RemoteHelper_DeviceFinderClient", "获取本地ip地址失败");
            e.printStackTrace();
        }
        LogUtil.info("RemoteHelper_DeviceFinderClient", "本机IP:" + localIp);
        return localIp;
    }

    public void startProbing(){
        // Each call starts a new probe thread, which runs until the socket is null.
        new Thread(new ProbeSender(this)).start();
    }


    /**
     * Synchronized with sendProbe, so a probe is never sent while the socket is being closed.
     */
    public synchronized void close(){
        if (socket != null){
            try{
                socket.leaveGroup(multicastAddress);
            }catch(IOException ie)
            {
                ie.printStackTrace();
            }
            socket.close();
            socket = null;
        }
    }

    @Override
    public void run() {
        // Buffer of 4096 bytes, reused for every packet; a longer datagram is cut off at this
        // size.
        final byte[] responseBuffer = new byte[4096];
        synchronized (DeviceFinder.class)
        {
            // Wakes DeviceFinder.startDiscovery, which waits on this lock before probing starts.
            DeviceFinder.class.notify();
        }

        MulticastSocket receiver;
        // Reads the shared field again on each pass, so close() ends the loop; a receive that is
        // blocked when the socket closes throws IOException and breaks out.
        while ((receiver = socket)!=null){
            try{
                DatagramPacket response = new DatagramPacket(responseBuffer, responseBuffer.length);
                receiver.receive(response);
                handleResponse(response);
            }catch (InterruptedIOException exception)//超时
            {
                LogUtil.error("RemoteHelper_DeviceFinderClient", "Socket Exception when Receive Response 1! Quit run()");
                break;
            }catch (IOException e){
                LogUtil.error("RemoteHelper_DeviceFinderClient", "Socket Exception when Receive Response 2! Quit run()");
                break;
            }
        }
    }
}
