/*
 * Shows one notification entry, always under NOTIFICATION_ID, and rewrites it through one shared
 * Notification.Builder. Call showDownloadNotification first to set the download icon, the ongoing
 * flag and an empty bar. updateProgress then refreshes the bar and the percentage text.
 * finishDownload swaps in the done icon, removes the bar and makes the entry dismissable. The
 * title is set once in the constructor and stays on the builder through every call.
 */
package com.welranix.tvgamehelper.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.welranix.tvgamehelper.R;

import java.io.File;

/**
 * Status-bar notification showing the progress of the app's update download.
 */
public class DownloadNotification {

	/**
	 * Every notify uses this id, so each call replaces the same entry rather than adding a new
	 * one.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "update_download";

	private final Context context;
	private final NotificationManager manager;
	private final Notification.Builder builder;
	/**
	 * Starting at -1, which no percentage equals, makes the first updateProgress call refresh,
	 * even for 0.
	 */
	private int progress = -1;

	public DownloadNotification(Context context) {
		this.context = context;
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android O on, a notification must belong to a channel. Creating a channel again
		// with the same id is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.update_channel_name),
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(context.getString(R.string.app_name));
	}

	public void showDownloadNotification() {
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentText(context.getString(R.string.update_downloading))
				.setProgress(100, 0, false).setOngoing(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * progress is a percentage; the notification is refreshed only when it changes.
	 */
	public void updateProgress(int progress) {
		if (progress == this.progress) {
			return;
		}
		this.progress = progress;
		// For 42 the text becomes the downloading string followed by "42%", and the bar is 42 of
		// 100.
		builder.setProgress(100, progress, false).setContentText(
				context.getString(R.string.update_downloading) + progress + "%");
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public void finishDownload(boolean ok, File file) {
		// setProgress(0, 0, false) removes the bar. AutoCancel lets a tap dismiss the finished
		// entry.
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
				.setContentText(context.getString(ok ? R.string.update_download_done
						: R.string.update_download_failed));
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
