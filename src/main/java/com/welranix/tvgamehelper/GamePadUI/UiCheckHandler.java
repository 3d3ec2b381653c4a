/*
 * Handles the reply to one entry's update check posted by UiCheckThread. Each outcome replaces the
 * list item at parent.index with a new ConnectionConfig. State 1 keeps the old version; state 2
 * carries the reply's version and URL. It then either sends a numbered message to host.taskHandler
 * or sets parent.notifyOnFinish, which the thread reads when its loop ends.
 */
package com.welranix.tvgamehelper.GamePadUI;

import com.loopj.android.http.TextHttpResponseHandler;

import com.welranix.tvgamehelper.model.ConnectionConfig;
import com.welranix.tvgamehelper.model.ProfileInfo;
import com.welranix.tvgamehelper.utils.DataHelper;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;

/**
 * 更新数据更新检查
 */
class UiCheckHandler extends TextHttpResponseHandler {
	final UiCheckThread parent;
	final ConnectionConfig entry;

	UiCheckHandler(UiCheckThread parent, ConnectionConfig entry) {
		this.parent = parent;
		this.entry = entry;
	}

	/**
	 * Success callback: a null parse or a statusCode 0 reply with update other than "1" (outside new
	 * mode) keeps the old version with state 1; otherwise the entry takes the new version
	 * with state 2.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		LogUtil.info(GamePadManager.TAG, "UI check:" + content);
		ProfileInfo info = DataHelper.parseGamePadInfo(content);
		if (info == null) {
			// A new object is built instead of changing entry, so state-1 results carry no
			// download URL.
			ConnectionConfig updated = new ConnectionConfig();
			updated.packageName = entry.packageName;
			updated.version = entry.version;
			updated.state = 1;
			parent.gameList.setItem(updated, parent.index);
			if (parent.isNew) {
				// In new mode message 1 is always sent, even when the entry is not the host's
				// package.
				parent.host.taskHandler.obtainMessage(1).sendToTarget();
			}else{
					if(entry.packageName.equals(parent.host.packageName)){
						parent.host.taskHandler.obtainMessage(3).sendToTarget();
					}
			}
		} else if (info.statusCode == 0) {
			// In new mode the update value is ignored and the entry always takes the new-version
			// branch.
			if (!info.update.equals("1")&&!parent.isNew) {
				ConnectionConfig updated = new ConnectionConfig();
				updated.packageName = entry.packageName;
				updated.version = entry.version;
				updated.state = 1;
				parent.gameList.setItem(updated, parent.index);
				if(entry.packageName.equals(parent.host.packageName)){
					parent.host.taskHandler.obtainMessage(3).sendToTarget();
				}
			} else {
				ConnectionConfig updated = new ConnectionConfig();
				updated.packageName = entry.packageName;
				updated.version = info.version;
				updated.state = 2;
				updated.downloadUrl = info.url;
				parent.gameList.setItem(updated, parent.index);
				// No message is sent here; the thread's finally block sends message 2 when this
				// flag is set.
				parent.notifyOnFinish = true;
			}
		}
	}

	/**
	 * Failure callback: marks state 1, sends 1 in new mode, and sends 3 whenever the entry is
	 * the host's current package.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable error) {
		LogUtil.info(GamePadManager.TAG, "UI check fail!");
		ConnectionConfig updated = new ConnectionConfig();
		updated.packageName = entry.packageName;
		updated.version = entry.version;
		updated.state = 1;
		parent.gameList.setItem(updated, parent.index);
		if (parent.isNew) {
			parent.host.taskHandler.obtainMessage(1).sendToTarget();
		}
			if(entry.packageName.equals(parent.host.packageName)){
				parent.host.taskHandler.obtainMessage(3).sendToTarget();
			}
	}
}
