/*
 * Receives callbacks for the update APK download queued by UpdateManager.startUpdate and forwards
 * progress to the notification. On success it renames the temporary file to the target name, marks
 * the notification done, launches installation and informs the registered installed listener. On
 * failure it only reports the outcome. Both end states reset the shared update state to -1, so a
 * later update can start.
 */
package com.welranix.tvgamehelper.utils;

import android.content.Context;

import com.welranix.tvgamehelper.download.DownloadListener;

import java.io.File;

final class DownloadProgressListener implements DownloadListener {
	final File targetFile;
	final DownloadNotification progressNotifier;
	final Context context;

	DownloadProgressListener(File targetFile,
			DownloadNotification progressNotifier, Context context) {
		this.targetFile = targetFile;
		this.progressNotifier = progressNotifier;
		this.context = context;
	}

	@Override
	public void onProgress(String url, int newProgress) {
		LogUtil.info(UpdateManager.TAG, "startUpdate--onProgress--" + newProgress);
		progressNotifier.updateProgress(newProgress);
	}

	@Override
	public void onSuccess(String url, File file) {
		UpdateManager.updateState = -1;
		LogUtil.info(UpdateManager.TAG, "startUpdate--install download successfully");
		// The download is written to the target path plus .tmp, and this rename gives it the final
		// name that startUpdate looks for on a later run.
		file.renameTo(targetFile);
		progressNotifier.finishDownload(true, targetFile);
		CommonHelper.installApk(context, targetFile);
		if (UpdateManager.updateListener != null) {
			UpdateManager.updateListener.onInstalled();
		}
	}

	@Override
	public void onFailure(String url, File file) {
		UpdateManager.updateState = -1;
		progressNotifier.finishDownload(false, file);
	}
}
