/*
 * Builds a per-device identifier once and caches it in a static field. It concatenates the IMEI,
 * Wi-Fi MAC address, Android ID and SIM serial, skipping any that are null, and hashes the result
 * with CommonHelper.md5Base64. getDeviceId is synchronized, so concurrent first calls build the id
 * only once.
 */
package com.welranix.tvgamehelper.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.NoSuchAlgorithmException;

public class DeviceIdProvider {

	private static String deviceId = null;

	public static synchronized String getDeviceId(Context context) {
		// If building throws, for example NoSuchAlgorithmException from hashing, the field stays
		// null, null is returned and the next call tries again.
		if (deviceId == null) {
			try {
				deviceId = buildDeviceId(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return deviceId;
	}

	/**
	 * Hashes imei + mac + android_id + sim_serial into one id
	 */
	private static String buildDeviceId(Context context)
			throws NoSuchAlgorithmException {
		String res = "";
		String imei = getImei(context);
		String mac = getMacAddress(context);
		String androidId = getAndroidId(context);
		String simId = getSimSerialNumber(context);

		// A null part is simply left out, so a device without a SIM still gets an id from the
		// rest; the fixed order matters, because the same values in another order hash
		// differently.
		if (imei != null)
			res += imei;
		if (mac != null)
			res += mac;
		if (androidId != null)
			res += androidId;
		if (simId != null)
			res += simId;

		return CommonHelper.md5Base64(res);
	}

	private static String getImei(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getDeviceId();
	}

	/**
	 * requires android.permission.ACCESS_WIFI_STATE
	 */
	private static String getMacAddress(Context context) {

		WifiManager wifm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifm.getConnectionInfo();
		return wifiInfo.getMacAddress();

	}

	private static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	private static String getSimSerialNumber(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getSimSerialNumber();
	}
}
