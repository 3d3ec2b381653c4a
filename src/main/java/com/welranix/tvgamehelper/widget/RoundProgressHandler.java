/*
 * Handles messages for a RoundProgressDialog, which also serves as the Context. Message 0 finishes
 * the dialog when no network is available and then shows the stored progress. Message 1 shows a
 * failure toast and finishes the dialog when the stored progress is not 100.
 */
package com.welranix.tvgamehelper.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welranix.tvgamehelper.utils.CommonHelper;

class RoundProgressHandler extends Handler {
	final RoundProgressDialog dialog;

	RoundProgressHandler(RoundProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(!CommonHelper.isNetworkAvailable(dialog)){
				dialog.finish();
			}

			int progress = dialog.preferences.getInt("key_progress", 0);
			// Values outside 0 to 100 are ignored, so the bar keeps its last value.
			if (progress >= 0 && progress <= 100) {
				dialog.progressBar.setProgress(progress);
			}
			break;
		case 1:
			progress = dialog.preferences.getInt("key_progress", 0);
			if (progress != 100) {
				Toast.makeText(dialog, "资源下载失败，请重试!", Toast.LENGTH_LONG).show();
				dialog.finish();
			}
			break;
		}
	}
}
