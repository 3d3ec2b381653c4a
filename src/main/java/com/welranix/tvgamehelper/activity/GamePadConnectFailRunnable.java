/*
 * Runnable that shows the connect-failed info dialog with a null first argument and a reload
 * button label. Being a Runnable, it can be posted to run on another thread.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.R;

class GamePadConnectFailRunnable implements Runnable
{

	final GamePadActivity activity;

	GamePadConnectFailRunnable(GamePadActivity gamepadactivity) {
		this.activity = gamepadactivity;
	}

	public void run()
	{		
		activity.showInfoDialog(null, activity.getString(R.string.dialog_content_connectfailed), activity.getString(R.string.reload));
	}
}
