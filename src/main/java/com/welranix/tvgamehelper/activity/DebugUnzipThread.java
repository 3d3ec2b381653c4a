/*
 * Background worker that copies a file from sourcePath to targetPath. It then unpacks a fixed test
 * zip into the gamepad directory and signals the activity's handler.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Message;

import com.welranix.tvgamehelper.GamePadUI.GamePadUtils;
import com.welranix.tvgamehelper.utils.CommonHelper;

import java.io.File;
import java.io.FileInputStream;

class DebugUnzipThread extends Thread
{

	final DebugActivity activity;
	private String sourcePath;
	private String targetPath;

	public DebugUnzipThread(DebugActivity a,String sourceStr,String targetStr) {
		activity = a;
		sourcePath = sourceStr;
		targetPath = targetStr;
	}

	public void run()
	{
		try {
			GamePadUtils.copyFile(sourcePath, targetPath);
			// Example: a zip directory of "/z/" yields "/z/welranix_gamepad_test.zip".
			String filePath = CommonHelper.getZipDir(activity)
					+ "welranix_gamepad_test" + ".zip";
			File file = new File(filePath);
			FileInputStream fileStream = new FileInputStream(file);
			if (fileStream != null)
				GamePadUtils.extractZipStream(fileStream,CommonHelper.getGamepadDirById(activity,  "welranix_gamepad_test"));
			// Message 1 makes DebugHandler refresh the list on the main thread. If any earlier
			// step throws, this is never sent.
			Message msg = activity.handler.obtainMessage(1);
			msg.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
