/*
 * Dismisses the NullGameDialog, then passes its stored button text, which may be null, to its
 * TextSelectListener if one is set.
 */
package com.welranix.tvgamehelper.widget;

import android.view.View;

/**
 * 按钮的点击事件
 * 
 */
class NullGameDialogClickListener implements View.OnClickListener {
	final NullGameDialog dialog;

	NullGameDialogClickListener(NullGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.listener != null)
			dialog.listener.onSelected(dialog.buttonText);
	}
}
