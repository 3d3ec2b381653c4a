/*
 * Callback DeviceManager invokes after its device list changes.
 */
package com.welranix.tvgamehelper;

/**
 * 
 * 中心设备列表监听
 *
 */
public interface DeviceListener {

	void onChanged();
	
}
