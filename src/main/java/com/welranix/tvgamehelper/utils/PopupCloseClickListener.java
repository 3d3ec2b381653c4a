/*
 * Closes the update popup activity when its view is clicked, without starting any download.
 */
package com.welranix.tvgamehelper.utils;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
	final UpdatePopupWindow popupWindow;

	PopupCloseClickListener(UpdatePopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.finish();
	}
}
