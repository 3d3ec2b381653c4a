/*
 * Clears the feedback activity's showingDialog flag whenever its dialog is dismissed, however the
 * dismissal happened.
 */
package com.welranix.tvgamehelper.activity;

import android.content.DialogInterface;

import com.welranix.tvgamehelper.utils.LogUtil;

class FeedbackDismissListener
	implements android.content.DialogInterface.OnDismissListener
{

	final FeedbackActivity activity;

	FeedbackDismissListener(FeedbackActivity basefeedbackactivity) {
		activity = basefeedbackactivity;
	}

	public void onDismiss(DialogInterface dialoginterface)
	{
		LogUtil.info("FeedbackActivity", "Dismissed");
		if(activity.showingDialog)
		{
			activity.showingDialog = false;
		}
	}
}
