/*
 * Handles discovery messages on the looper of the thread that created it: found devices go to the
 * finder's listener, and a scan timeout stops the finder asynchronously.
 */
package com.welranix.tvgamehelper.discovery;

import android.os.Handler;
import android.os.Message;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

final class FinderHandler extends Handler
{
    final DeviceFinder finder;

    FinderHandler(DeviceFinder finder)
    {
        this.finder = finder;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case DiscoveryMessages.MSG_DISCOVERED:
                // obj is the DeviceInfo that DiscoveryClient.postDevice attached to the message.
                DeviceInfo deviceInfo = (DeviceInfo)message.obj;
                LogUtil.info(DeviceFinder.TAG, "find a device: name="+deviceInfo.name +"  address=" + deviceInfo.address);
                if (finder.listener != null){
                    finder.listener.onDeviceFound(deviceInfo);
                }
                break;

            case DiscoveryMessages.MSG_TIMEOUT_SCAN:
                LogUtil.error(DeviceFinder.TAG, "TIMEOUT while Find device");
                // With true, the finder also reports code 0 to its listener.
                finder.stopDiscovery(true);
                break;

            default:
                break;
        }
    }
}
