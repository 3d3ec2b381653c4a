/*
 * Dismisses the dialog it was built with when its view is clicked, and does nothing else.
 */
package com.welranix.tvgamehelper.widget;

import android.view.View;

class AboutDialogClickListener implements View.OnClickListener {
	final AboutDialog dialog;

	AboutDialogClickListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
