/*
 * Wraps DeviceFinder so that discovery runs once at a time, adds each found device to
 * DeviceManager, and forwards error codes to an optional FinderStatusListener. state is 0 when
 * idle and 1 while a scan runs; start only acts at 0, stop only at 1, and onError sets it back to
 * 0. onError receives both the timeout or stop code 0 and the failure code -1, so either one ends
 * the scan.
 */
package com.welranix.tvgamehelper.discovery;

import android.content.Context;

import com.welranix.tvgamehelper.DeviceManager;
import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

public class DeviceFinderHelper implements FinderListener{
  private DeviceFinder finder;
  private Context context;
  FinderStatusListener listener;
  private int state;

  public void setListener(FinderStatusListener listener){
    this.listener = listener;
  }

  public DeviceFinderHelper(Context context){
    this.context = context;
    finder = new DeviceFinder(context, this);
    state = 0;
  }

  public void start(){
    if (state == 0){
      state = 1;
      finder.startDiscovery();
    }
  }

  public void stop(){
    if (state == 1){
      // stopDiscovery(true) calls onError(0) on this object, which resets state to 0.
      finder.stopDiscovery(true);
    }
  }


  @Override
  public void onDeviceFound(DeviceInfo deviceInfo) {
    LogUtil.info("DeviceFinderHelper", "onSocketDeviceFound");
    DeviceManager.getInstance().addDevice(deviceInfo);
  }

  @Override
  public void onError(int i) {
    state = 0;
    if (listener != null) {
      listener.onError(i);
    }
  }
}
