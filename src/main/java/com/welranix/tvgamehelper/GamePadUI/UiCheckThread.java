/*
 * Walks every entry in gameList and posts an update request for each one. In new mode it posts
 * only for the host's current package. Before each post it stores the loop position in index,
 * which the handler reads as the slot to overwrite. When the loop ends, message 2 with an "isNew"
 * flag goes to host.taskHandler if a handler has set notifyOnFinish.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.welranix.tvgamehelper.SettingManager;
import com.welranix.tvgamehelper.model.ConnectionConfig;
import com.welranix.tvgamehelper.utils.AppConfig;
import com.welranix.tvgamehelper.utils.DataHelper;
import com.welranix.tvgamehelper.utils.UpdateManager;

/**
 * 检查UI更新
 */
class UiCheckThread extends Thread {
	final GamePadManager host;
	final SettingManager gameList;
	boolean notifyOnFinish = false;
	int index;
	boolean isNew = false;
	private Context context;

	public UiCheckThread(GamePadManager host, SettingManager gameList,
			Context context, boolean isNew) {
		this.host = host;
		this.gameList = gameList;
		this.context = context;
		this.isNew = isNew;
	}

	public void run() {
		try {
			for (int i = 0; i < gameList.getCount(); i++) {
				index = i;
				ConnectionConfig entry = gameList.getItem(i);
				String packageName = entry.packageName;
				String version = entry.version;
				// Outside new mode every entry is checked, and in new mode only the entry whose
				// package matches host.packageName.
				if (!isNew || packageName.equals(host.packageName)) {
					String packageRequest = DataHelper.buildUpdateRequest(
							packageName, version);
					UpdateManager
							.postJson(
									context,
									AppConfig.getPersonalizedUpdateUrl(),
									packageRequest,
									new UiCheckHandler(this,entry));
				}
			}
		} finally {

			if (notifyOnFinish) {
				Message message = new Message();
				message.what = 2;
				Bundle b=new Bundle();
				b.putBoolean("isNew", isNew);
				message.setData(b);
				host.taskHandler.sendMessage(message);
			}
		}
	}
}
