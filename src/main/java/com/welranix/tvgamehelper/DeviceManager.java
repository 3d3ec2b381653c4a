/*
 * Process-wide list of DeviceInfo entries, created on the first getInstance call. Adding a device
 * not already present (by equals) and clearing the list both call the single registered
 * DeviceListener, if one is set.
 */
package com.welranix.tvgamehelper;

import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 可连接的中心设备
 * 
 */
public class DeviceManager {

	private List devices;
	private DeviceListener listener;
	private static DeviceManager instance = null;

	private DeviceManager() {
		devices = new ArrayList();
	}

	public static DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	public DeviceInfo getDevice(int index) {
		if(index >=0 && index < devices.size()){
			return (DeviceInfo) devices.get(index);
		}else{
			return null;
		}
	}

	public void addDevice(DeviceInfo info) {
		if (devices.contains(info) == false) {
			devices.add(info);
			if (listener != null) {
				listener.onChanged();
			}
		}
	}

	public void setListener(DeviceListener listener) {
		this.listener = listener;
	}

	public int getDeviceCount() {
		return devices.size();
	}
	
	/**
	 * Notifies even when the list was already empty.
	 */
	public void clear(){
		devices.clear();
		if (listener != null) {
			LogUtil.info("ALEC", "clear all Devices====");
			listener.onChanged();
		}
	}
}
