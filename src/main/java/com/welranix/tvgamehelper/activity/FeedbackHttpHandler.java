/*
 * Receives the feedback submission result. Both outcomes report to the user and set submitEnabled
 * back to true, which allows another submission. Only a successful upload empties the title,
 * content and contact fields; a failure keeps the text the user typed.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FeedbackHttpHandler extends AsyncHttpResponseHandler
{

	final FeedbackActivity activity;

	FeedbackHttpHandler(FeedbackActivity basefeedbackactivity) {
		activity = basefeedbackactivity;
	}

	@Override
	public void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable error)
	{
		LogUtil.error("FeedbackActivity", (new StringBuilder("GuideList Http Failed--"))
		.append(error.getMessage()).toString());
		activity.showSubmitResult(false);
		activity.submitEnabled = true;
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], byte responseBody[])
	{
		activity.showSubmitResult(true);
		activity.titleInput.setText("");
		activity.contentInput.setText("");
		activity.contactInput.setText("");
		activity.submitEnabled = true;
	}
}
