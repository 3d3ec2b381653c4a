/*
 * Redraws the SearchDevicesView by invalidating it when a message with what 0 arrives; other
 * messages are ignored.
 */
package com.welranix.tvgamehelper.widget;

import android.os.Handler;
import android.os.Message;

class SearchDevicesHandler extends Handler {
	final SearchDevicesView view;
	
	SearchDevicesHandler(SearchDevicesView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			view.invalidate();
			break;
		}
	}
};
