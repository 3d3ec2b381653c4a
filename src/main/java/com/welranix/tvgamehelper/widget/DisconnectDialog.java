/*
 * Provides a dialog with no title bar that has a title and two buttons, reconnect and cancel.
 * Callers set the button texts and DialogInterface listeners through the setters. When a button is
 * clicked, its listener class reads the package-private listener field, dismisses the dialog
 * first, and then passes the dialog with which = 0 to that listener.
 */
package com.welranix.tvgamehelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

public class DisconnectDialog extends Dialog {
	private TextView titleView;
	/**
	 * Package-private so ReconnectClickListener can read it; while it is null, a click only
	 * dismisses the dialog.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	private Button reconnectButton;
	private Button cancelButton;

	public DisconnectDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.disconnect_dialog_view);
		this.setCanceledOnTouchOutside(false);
		titleView = (TextView) this.findViewById(R.id.title_textview);
		this.reconnectButton = (Button) this.findViewById(R.id.reconnect_button);
		this.reconnectButton.setOnClickListener(new ReconnectClickListener(this));
		this.cancelButton = (Button) this.findViewById(R.id.cancel_button);
		this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	public void setReconnectButton(String text, DialogInterface.OnClickListener listener) {
		this.reconnectButton.setText(text);
		this.positiveListener = listener;
	}

	public void setCancelButton(String text, DialogInterface.OnClickListener listener) {
		this.cancelButton.setText(text);
		this.negativeListener = listener;
	}
}
