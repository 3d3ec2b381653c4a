/*
 * Click listener that routes taps on the title's back view through closeActivity, so a subclass's
 * override also applies here.
 */
package com.welranix.tvgamehelper.activity;

import android.view.View;

class BackButtonListener implements android.view.View.OnClickListener
{

	final BaseActivity activity;

	BackButtonListener(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	public void onClick(View view)
	{
		activity.closeActivity();
	}
}
