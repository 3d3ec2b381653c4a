/*
 * Shows a title, a message and one button, and neither the back key nor a touch outside closes it.
 * When pressed, the button dismisses the dialog and reports its text to the listener field.
 */
package com.welranix.tvgamehelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

public class NullGameDialog extends Dialog {
	private TextView titleView;
	private TextView contentView;
	private Button okButton;

	/**
	 * Stays null until setButtonText gets a non-null text, and then holds the text the listener
	 * receives.
	 */
	String buttonText;
	TextSelectListener listener;

	public NullGameDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.null_game_dialog);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		titleView = (TextView) this.findViewById(R.id.dialog_title);
		contentView = (TextView) this.findViewById(R.id.dialog_content);

		okButton = (Button) this.findViewById(R.id.ok);
		okButton.setOnClickListener(new NullGameDialogClickListener(this));
	}

	public void setTitle(String title) {
		if (title != null)
			this.titleView.setText(title);
	}

	public void setContent(String content) {
		if (content != null)
			this.contentView.setText(content);
	}

	/**
	 * A null text changes nothing.
	 */
	public void setButtonText(String text) {
		if (text != null) {
			this.buttonText = text;
			this.okButton.setText(text);
		}
	}
}
