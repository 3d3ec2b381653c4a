/*
 * Handles the cancel button of a DisconnectDialog: it logs the click, dismisses the dialog, and
 * then calls the dialog's negative listener if one was set.
 */
package com.welranix.tvgamehelper.widget;

import android.view.View;

import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * 按钮的点击事件
 * 
 */
class CancelClickListener implements View.OnClickListener {
	final DisconnectDialog dialog;

	CancelClickListener(DisconnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		LogUtil.info("WelranixDialog", "Cancel clicked");
		dialog.dismiss();
		if (dialog.negativeListener != null)
			dialog.negativeListener.onClick(dialog, 0);
	}
}
