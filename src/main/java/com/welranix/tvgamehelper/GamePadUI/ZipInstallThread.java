/*
 * Installs a gamepad layout from a zip. The constructor opens the stream on the calling thread,
 * using either the downloaded file for the package or the bundled default asset. run unpacks it
 * into the package's gamepad folder and deletes the downloaded zip if present. On success it sets
 * code 3 and upserts the package's update time in ProgramProvider. On failure it sets code -1 when
 * silent, or otherwise sends message 1 to host.messageHandler.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.welranix.tvgamehelper.SettingManager;
import com.welranix.tvgamehelper.provider.ProgramProvider;
import com.welranix.tvgamehelper.utils.CommonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解压安装zip文件
 */
class ZipInstallThread extends Thread {

	private boolean silent = false;
	private final ConfigRequest info;
	final GamePadManager host;

	public ZipInstallThread(GamePadManager host, ConfigRequest info,boolean silent) {
        this.host = host;
		this.info = info;
		this.silent = silent;
		// An open failure is only printed and leaves inputStream null, which run treats as a
		// failed install.
		if (!info.useDefault) {
			String zipFile = CommonHelper.getZipDir(host.context) + info.packageName + ".zip";
			File file = new File(zipFile);
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			AssetManager am = host.context.getAssets();
			try {
				inputStream = am.open("com_welranix_default.zip");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private InputStream inputStream;

	public void run() {
		boolean ok = false;
		try {
			if (inputStream != null) {
				// The folder id passes through toSafeName, so dots in the package name become
				// underscores.
				GamePadUtils.extractZipStream(inputStream,
						CommonHelper.getGamepadDirById(host.context,
								GamePadUtils.toSafeName(info.packageName)));

				ok = true;
				// The zip file is deleted even when the bundled default was used, if a downloaded
				// zip for this package exists.
				File zipFile = new File(CommonHelper.getZipDir(host.context) + info.packageName + ".zip");
				if (zipFile.exists()) {
					zipFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ok) {
			SettingManager.getInstance().setCodeByKey(info.packageName, 3);
			String updateTime = SettingManager.getInstance().getValueByKey(info.packageName);
			if (updateTime != null) {
				ContentValues cv = new ContentValues();
				cv.put("_update_time", updateTime);
				// The row count decides the action: an existing _game_pkg row gets its
				// _update_time updated, otherwise a new row is inserted with both columns.
				Cursor cursor = host.context.getContentResolver().query(ProgramProvider.CONTENT_URI, null, "_game_pkg=?", new String[] { info.packageName }, null);
				if (cursor.getCount() > 0) {
					host.context.getContentResolver().update(ProgramProvider.CONTENT_URI, cv, "_game_pkg=?",
							new String[] { info.packageName });
				} else {
					cv.put("_game_pkg", info.packageName);
					host.context.getContentResolver().insert(ProgramProvider.CONTENT_URI, cv);
				}
				cursor.close();
			}
			// Only the host's current package triggers message 2, and the request is passed along
			// as the message object.
			if (info.packageName.equals(host.packageName)) {
				host.messageHandler.obtainMessage(2,info).sendToTarget();
			}
		} else {
			if(silent){
				SettingManager.getInstance().setCodeByKey(info.packageName, -1);
			}else{
			    host.messageHandler.obtainMessage(1,info).sendToTarget();
			}
		}
	}

}
