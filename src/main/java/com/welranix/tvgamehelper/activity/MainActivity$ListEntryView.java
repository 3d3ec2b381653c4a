package com.welranix.tvgamehelper.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.model.DeviceInfo;

/**
 * Row view for one device: shows model and name and a connect button reflecting the device state.
 */
public class MainActivity$ListEntryView extends LinearLayout {

	Context context;
	DeviceInfo listEntry = null;

	private TextView gameNameView = null;
	private TextView tvNameView = null;
	private Button selectButton;

	public MainActivity$ListEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MainActivity$ListEntryView(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("NewApi")
	private void updateView() {
		// Entries with a null name are not drawn, so the row keeps the text from its previous
		// entry.
		if (listEntry != null) {
			if (listEntry.name != null) {
				gameNameView.setText(listEntry.model);
				tvNameView.setText("(" + listEntry.name + ")");

				// 0: not connected, 1: connecting, 2: connected
				switch (listEntry.state) {
				case 0:
					selectButton
							.setActivated(false);
					selectButton.setText(context.getString(R.string.connect));
					break;
				case 1:
					selectButton
							.setActivated(false);
					selectButton.setText(context
							.getString(R.string.connecting));
					break;
				case 2:
					selectButton
							.setActivated(true);
					selectButton.setText(context.getString(R.string.connected));
					break;
				}
			}
		}
	}

	public DeviceInfo getListEntry() {
		return listEntry;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gameNameView = (TextView) findViewById(R.id.game_name);
		tvNameView = (TextView) findViewById(R.id.tv_name);
		selectButton = (Button) findViewById(R.id.select_button);
		// The views exist only after inflation, so setListEntry must not be called earlier.
		selectButton.setOnClickListener(new ConnectDeviceClickListener(this));
	}

	public void setListEntry(DeviceInfo listEntry) {
		this.listEntry = listEntry;
		updateView();
	}
}
