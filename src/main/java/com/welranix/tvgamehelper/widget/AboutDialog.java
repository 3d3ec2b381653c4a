/*
 * Builds an About dialog with no title bar that shows the app's version name and closes when its
 * button is pressed. A touch outside the dialog does not close it.
 */
package com.welranix.tvgamehelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.CommonHelper;

public class AboutDialog extends Dialog {
	private TextView versionText;
	private Button okButton;

	public AboutDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.about_dialog_view);		
		this.setCanceledOnTouchOutside(false);

		this.versionText = (TextView) this.findViewById(R.id.about_version);
		this.versionText.setText(CommonHelper.getAppVersionInfo(context).name);
		
		this.okButton = (Button) this.findViewById(R.id.about_button);
		this.okButton.setOnClickListener(
				new AboutDialogClickListener(this));
	}
}
