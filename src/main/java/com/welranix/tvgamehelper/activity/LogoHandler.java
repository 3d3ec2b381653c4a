/*
 * Main-thread handler for the splash screen. Message 1 starts the main activity and then finishes
 * the splash screen so it is not left on the back stack. Other codes are ignored.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Handler;
import android.os.Message;

class LogoHandler extends Handler
{

	final LogoActivity activity;

	LogoHandler(LogoActivity logoactivity) {
		activity = logoactivity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1: 
			LogoActivity.startMainActivity(activity);
		    activity.finish();
			break;
		case 2:
		default:
			break;
		}
	}
}
