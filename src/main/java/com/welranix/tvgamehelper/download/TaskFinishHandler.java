/*
 * Runs on the manager's handler thread and handles each task's finish message (what 0), so the
 * running count goes down once per task.
 */
package com.welranix.tvgamehelper.download;

import android.os.Handler;
import android.os.Message;

class TaskFinishHandler extends Handler {
	final DownloadTaskManager manager;

	TaskFinishHandler(DownloadTaskManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			DownloadTaskManager.runningCount--;
			// Starts the next queued task only when 1 or 2 tasks remain running, e.g. 3 falls to 2
			// and one more starts.
			if (DownloadTaskManager.runningCount>0 && DownloadTaskManager.runningCount<manager.maxConcurrent) {
                manager.startNextTask();
			}
			break;

		default:
			break;
		}
	}
}
