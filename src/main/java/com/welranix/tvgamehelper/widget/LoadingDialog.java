/*
 * Builds a centered loading dialog with a message, styled by the LoadingDialog theme. The static
 * show method only builds the dialog, keeps it in a static field and returns it; the caller must
 * still display it.
 */
package com.welranix.tvgamehelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

public class LoadingDialog extends Dialog {
	private static LoadingDialog current = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog show(Context context, String message) {
		current = new LoadingDialog(context, R.style.LoadingDialog);
		current.setContentView(R.layout.loading_dialog);
		current.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView messageView = (TextView) current.findViewById(R.id.loading_text);
		messageView.setText(message);

		return current;
	}
}
