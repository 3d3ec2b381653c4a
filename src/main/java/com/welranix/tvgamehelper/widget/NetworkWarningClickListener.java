/*
 * Handles the OK button of a NetworkWarningDialog: it dismisses the dialog, then passes it with
 * which = 0 to its confirm listener if one was set.
 */
package com.welranix.tvgamehelper.widget;

import android.view.View;

class NetworkWarningClickListener implements View.OnClickListener {
	final NetworkWarningDialog dialog;

	NetworkWarningClickListener(NetworkWarningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.confirmListener != null)
			dialog.confirmListener.onClick(dialog, 0);
	}
}
