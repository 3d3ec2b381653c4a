/*
 * Main-thread handler for DebugActivity. What 1, which DebugUnzipThread sends after extraction,
 * refreshes the file list. Other codes are ignored.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Handler;
import android.os.Message;

class DebugHandler extends Handler
{

	final DebugActivity activity;

	DebugHandler(DebugActivity debugactivity) {
		activity = debugactivity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1: 
			activity.refreshFileList();
		    break;
		case 2:
		default:
			break;
		}
	}
}
