/*
 * While the dialog's active flag is true, posts a message with what 0 to its timeout handler about
 * every 500 ms, so the handler refreshes the progress.
 */
package com.welranix.tvgamehelper.widget;

import android.os.Message;

public class RoundProgressThread extends Thread {
	final RoundProgressDialog dialog;

	public RoundProgressThread(RoundProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		while (dialog.active) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			dialog.timeoutHandler.sendMessage(msg);
		}
	}
}
