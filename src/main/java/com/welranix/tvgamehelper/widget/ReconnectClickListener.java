/*
 * Handles the reconnect button of a DisconnectDialog: it dismisses the dialog, logs the click,
 * then calls its positive listener with which = 0 if one was set.
 */
package com.welranix.tvgamehelper.widget;

import android.view.View;

import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * 按钮的点击事件
 * 
 */
class ReconnectClickListener implements View.OnClickListener {
	final DisconnectDialog dialog;

	ReconnectClickListener(DisconnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		LogUtil.info("WelranixDialog", "Ok clicked");
		if (dialog.positiveListener != null)
			dialog.positiveListener.onClick(dialog, 0);
	}
}
