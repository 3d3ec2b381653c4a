package com.welranix.tvgamehelper.activity;

import android.os.Message;

import com.welranix.tvgamehelper.model.ProfileInfo;
import com.welranix.tvgamehelper.utils.DataHelper;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;

/**
 * 查询资源的接口回调
 */
class CheckResourceResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final MainActivity activity;

		CheckResourceResponseHandler(MainActivity mainactivity) {
			activity = mainactivity;
		}

		public void onSuccess(int i, Header aheader[], byte abyte0[]) {
			if (!activity.stopped) {
				String s = new String(abyte0);
				LogUtil.info(MainActivity.TAG, "check resource success:" + s);
				ProfileInfo profileinfo = DataHelper.parseGamePadInfo(s);
				if (profileinfo == null) {
					activity.startGamePad("com.welranix.default", "main");
					return;
				}
				if (profileinfo.level == 0) {
					MainActivity mainactivity = activity;
					MainActivity mainactivity1 = activity;
					mainactivity.selectedPackage = profileinfo.detail;
					mainactivity1.lastScene = profileinfo.title;
					if (activity.selectedPackage == null || activity.selectedPackage.equals("") || activity.selectedPackage.equals("null")) {
						activity.startGamePad("com.welranix.default", "main");
					} else {
						Message message = new Message();
						message.what = 0;
						activity.scenseHandler.sendMessage(message);
					}
				}
			}
		}

		public void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
			LogUtil.error(MainActivity.TAG, "check resource fail.");
			activity.startGamePad("com.welranix.default", "main");
		}
}
