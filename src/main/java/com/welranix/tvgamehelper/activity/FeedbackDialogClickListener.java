package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler: action 1 closes the screen, and any other action opens wireless settings.
 */
class FeedbackDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final FeedbackActivity activity;
	final int action;

	FeedbackDialogClickListener(FeedbackActivity feedbackactivity, int i)
	{
		activity = feedbackactivity;
		action = i;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		if(action == 1)
			activity.finish();
		else
		{
			// Opens the system wireless settings screen by its action string.
			Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
			activity.startActivity(intent);
		}
	}
}
