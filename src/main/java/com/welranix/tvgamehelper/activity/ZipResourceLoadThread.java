/*
 * Unpacks the zip named after MainActivity.defaultPackage into that package's gamepad directory
 * and reports to scenseHandler. It sends what=1 after extraction, and what=2 if the zip could not
 * be opened or extraction threw. The file is opened in the constructor, on the creating thread,
 * and deleted only after a successful extraction.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Message;

import com.welranix.tvgamehelper.GamePadUI.GamePadUtils;
import com.welranix.tvgamehelper.utils.CommonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * LoadZipResource线程
 */
class ZipResourceLoadThread extends Thread {
	final MainActivity activity;
	private InputStream inputStream;
	
	public ZipResourceLoadThread(MainActivity mainactivity) {
		activity = mainactivity;
		String fileName = CommonHelper.getZipDir(activity)
				+ activity.defaultPackage + ".zip";
		File file = new File(fileName);
		try {
			// A missing file leaves inputStream null, which run reports as failure.
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		boolean extracted = false;
		try {
			if (inputStream != null) {
				GamePadUtils
						.extractZipStream(inputStream, CommonHelper
								.getGamepadDirById(activity, GamePadUtils
										.toSafeName(activity.defaultPackage)));
				// Set right after extraction and before the delete, so the outcome depends only on
				// extractZipStream.
				extracted = true;
				File file = new File(CommonHelper.getZipDir(activity)
						+ activity.defaultPackage + ".zip");
				if (file.exists())
					file.delete();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Exactly one message is sent per run, so the handler always hears back once.
		if (extracted) {
			Message message = new Message();
			message.what = 1;
			activity.scenseHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 2;
			activity.scenseHandler.sendMessage(message);
		}
	}
}
