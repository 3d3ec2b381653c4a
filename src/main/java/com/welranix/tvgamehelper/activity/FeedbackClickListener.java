/*
 * Handles the feedback button. It shows notice dialog 2 when no network is available, and
 * otherwise submits. Clicks on any other view id are ignored.
 */
package com.welranix.tvgamehelper.activity;

import android.view.View;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.CommonHelper;

class FeedbackClickListener implements android.view.View.OnClickListener
{

	final FeedbackActivity activity;

	FeedbackClickListener(FeedbackActivity basefeedbackactivity) {
		activity = basefeedbackactivity;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.feedback_btn:
			if(!CommonHelper.isNetworkAvailable(activity))
				activity.showNoticeDialog(2);
			else
				activity.submitFeedback();
			break;
		}
	}
}
