/*
 * Click handler for the popup's install action: it closes the popup, then starts the update
 * download through UpdateManager with the application context, which stays valid after the popup
 * finishes.
 */
package com.welranix.tvgamehelper.utils;

import android.view.View;

class UpdateInstallClickListener implements View.OnClickListener {
	final UpdatePopupWindow popupWindow;
	final String downloadUrl;

	UpdateInstallClickListener(UpdatePopupWindow popupWindow,
			String downloadUrl) {
		this.popupWindow = popupWindow;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(View v) {
		popupWindow.finish();
		UpdateManager
				.startUpdate(popupWindow.getApplicationContext(), downloadUrl);
	}
}
