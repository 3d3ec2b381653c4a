/*
 * Shows a network warning with one OK button. Neither the back key nor a touch outside closes the
 * dialog, so the button is the only way out.
 */
package com.welranix.tvgamehelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

public class NetworkWarningDialog extends Dialog {

	private TextView contentView;
	private Button okButton;
	DialogInterface.OnClickListener confirmListener;

	public NetworkWarningDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.network_warning_dialog);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		contentView = (TextView) this.findViewById(R.id.content);
		okButton = (Button) this.findViewById(R.id.ok);
		okButton.setOnClickListener(new NetworkWarningClickListener(this));
	}

	/**
	 * A null content leaves the layout's text in place.
	 */
	public void setContent(String content) {
		if (content != null)
			this.contentView.setText(content);
	}

	/**
	 * The listener runs after the dialog is dismissed; a null listener means the button only
	 * dismisses.
	 */
	public void setOkButton(String text, DialogInterface.OnClickListener listener) {
		this.okButton.setText(text);
		this.confirmListener = listener;
	}
}
