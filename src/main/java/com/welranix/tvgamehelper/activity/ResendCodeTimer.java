package com.welranix.tvgamehelper.activity;

import android.os.CountDownTimer;

/**
 * Countdown for the resend-code button: shows the remaining seconds on each tick and re-enables
 * the button when it finishes.
 */
class ResendCodeTimer extends CountDownTimer
{
	final RegisterActivity activity;

	ResendCodeTimer(RegisterActivity registeractivity, long l, long l1) {
		super(l, l1);
		activity = registeractivity;
	}

	public void onFinish()
	{
		activity.verifyButton.setEnabled(true);
		activity.verifyButton.setText("\u91CD\u65B0\u53D1\u9001");
		cancel();
	}

	public void onTick(long l)
	{
		// Integer division truncates, so 4999 ms shows as "4s".
		activity.verifyButton.setText((new StringBuilder(String.valueOf(l / 1000L))).append("s").toString());
	}
}
