/*
 * Dialog button listener whose behaviour is fixed at construction. Action 1 finishes the feedback
 * screen. Any other value opens the system wireless settings so the user can fix connectivity.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class FeedbackDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final FeedbackActivity activity;
	final int action;

	FeedbackDialogClickListener(FeedbackActivity feedbackactivity, int action)
	{
		activity = feedbackactivity;
		this.action = action;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		if(action == 1)
			activity.finish();
		else
		{
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(intent);
		}
	}
}
