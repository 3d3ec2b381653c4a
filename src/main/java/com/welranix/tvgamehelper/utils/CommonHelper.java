/*
 * Static helpers shared across the app: Wi-Fi and network state, the folders under external
 * storage and the cache where gamepad layouts, zips and icons go, an MD5-then-Base64 digest,
 * file-name and directory utilities, starting an APK install, and reading the app's own version
 * into a GameInfo.
 */
package com.welranix.tvgamehelper.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Base64;

import com.welranix.tvgamehelper.model.GameInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonHelper {

	/**
	 * The phone's IPv4 address on the Wi-Fi, or null when there is none.
	 */
	public static String getLocalIpAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// A result of 0 is treated as having no address.
		int ip = wifi.getConnectionInfo().getIpAddress();
		if (ip == 0) {
			return null;
		}
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
				+ ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getGamepadRootDir(Context context) {
		return getRootDir() + "gamepad" + File.separator;
	}

	public static String getZipDir(Context context) {
		return getRootDir() + "zip" + File.separator;
	}

	/**
	 * The trailing separator lets callers append a folder or file name directly, as in
	 * ".../welranix/" + "zip" + "/".
	 */
	private static String getRootDir() {
		return Environment.getExternalStorageDirectory() + File.separator + "welranix" + File.separator;
	}

	public static String getGamepadDirById(Context context, String id) {
		return getGamepadRootDir(context) + id;
	}

	public static File getIconCacheDir(Context context) {
		return new File(context.getCacheDir(), "icons");
	}

	public static String md5Base64(String text) throws NoSuchAlgorithmException {
		// getBytes() encodes with the platform default charset, so digests of non-ASCII text
		// follow that charset. NO_WRAP keeps the Base64 on one line with no trailing newline.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}

	/**
	 * Makes the directory a path names: the path itself when it ends with a separator, else
	 * the folder of the file it names. Null when it cannot be made.
	 */
	public static File ensureDirectory(String path) {
		// "a/b/" makes the folder a/b itself, while "a/b/c.zip" makes its parent folder a/b.
		File dir = path.endsWith(File.separator) ? new File(path) : new File(path).getParentFile();
		// isDirectory is checked first because mkdirs returns false for a directory that already
		// exists.
		if (dir.isDirectory() || dir.mkdirs()) {
			return dir;
		}
		return null;
	}

	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static void clearDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Subfolders are emptied first because File.delete only removes empty directories. The
		// directory passed in is kept.
		for (File file : files) {
			if (file.isDirectory()) {
				clearDirectory(file);
			}
			file.delete();
		}
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed when the context is not an Activity, such as an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The app's version: name is the version name, versionCode the version code.
	 */
	public static GameInfo getAppVersionInfo(Context context) {
		// If the package lookup fails, the caller still gets a GameInfo with its default name and
		// versionCode.
		GameInfo info = new GameInfo();
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.name = pkg.versionName;
			info.versionCode = pkg.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
