/*
 * Handles the server's reply to an update check. It parses the body into update info, then, by
 * update type and network, does nothing, shows a latest-version toast, opens the update popup or
 * starts the download at once. Success and failure both return the shared update state to idle,
 * unless a download is already marked as running.
 */
package com.welranix.tvgamehelper.utils;

import android.content.Context;
import android.widget.Toast;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.model.GameInfo;
import com.welranix.tvgamehelper.widget.MessageToast;

import org.apache.http.Header;

final class CheckUpdateHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final boolean showToastIfLatest;
	final Context context;

	CheckUpdateHandler(boolean showToastIfLatest, Context context) {
		this.showToastIfLatest = showToastIfLatest;
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

		// State 1 marks a running download and must outlast this reply, so only other states are
		// reset to -1.
		if (UpdateManager.updateState != 1)
			UpdateManager.updateState = -1;
		String content = new String(responseBody);

		GameInfo updateInfo = DataHelper.parseUpdateInfo(content);
		if (updateInfo != null) {
			LogUtil.info(UpdateManager.TAG, "Server version code:"
					+ updateInfo.versionCode + "  updateState:" + updateInfo.updateType);
			if (updateInfo.updateType == 0) {
				if (showToastIfLatest) {
					MessageToast
							.makeToast(context,
									context.getString(R.string.latest_version_toast),
									Toast.LENGTH_LONG).show();
				}
			} else {
				// Type 1, or any nonzero type while off Wi-Fi, asks the user first; for example a
				// type other than 0 and 1 on Wi-Fi downloads at once.
				if (updateInfo.updateType == 1
						|| !CommonHelper.isWifiConnected(context)) {
					UpdateManager.showUpdatePopup(context, updateInfo);

				} else {
					UpdateManager.startUpdate(context, updateInfo.url);
				}
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (UpdateManager.updateState != 1)
			UpdateManager.updateState = -1;
	}

}
