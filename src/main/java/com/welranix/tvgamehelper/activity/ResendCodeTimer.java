/*
 * Countdown for the verify button. Each tick shows the whole seconds left, and on finish the
 * button is enabled again with a fixed label.
 */
package com.welranix.tvgamehelper.activity;

import android.os.CountDownTimer;

class ResendCodeTimer extends CountDownTimer
{
	final RegisterActivity activity;

	ResendCodeTimer(RegisterActivity registeractivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = registeractivity;
	}

	public void onFinish()
	{
		activity.verifyButton.setEnabled(true);
		activity.verifyButton.setText("\u91CD\u65B0\u53D1\u9001");
		cancel();
	}

	public void onTick(long millisUntilFinished)
	{
		// Integer division truncates, so 59500 ms left shows "59s".
		activity.verifyButton.setText(millisUntilFinished / 1000L + "s");
	}
}
