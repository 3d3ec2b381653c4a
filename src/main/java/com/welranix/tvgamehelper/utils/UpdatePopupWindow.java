/*
 * An activity that shows the version and description taken from its launching intent's "version"
 * and "desc" extras. It wires the close button to PopupCloseClickListener and the install button
 * to UpdateInstallClickListener, which receives the "url" extra.
 */
package com.welranix.tvgamehelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

/**
 * Offers a newer version of the app (extras url, version, desc): close, or install it.
 */
public class UpdatePopupWindow extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_popup_window);
		Intent intent = getIntent();
		// Read once here and handed to the install listener. A missing extra reaches it as null.
		String url = intent.getStringExtra("url");
		((TextView) findViewById(R.id.update_version)).setText(getString(
				R.string.update_version, intent.getStringExtra("version")));
		((TextView) findViewById(R.id.update_desc)).setText(intent
				.getStringExtra("desc"));
		findViewById(R.id.update_close).setOnClickListener(
				new PopupCloseClickListener(this));
		findViewById(R.id.update_install).setOnClickListener(
				new UpdateInstallClickListener(this, url));
	}
}
