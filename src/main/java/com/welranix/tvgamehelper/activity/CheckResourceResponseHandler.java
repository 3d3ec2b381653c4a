/*
 * Handles the reply to MainActivity's resource query by parsing the body into a ProfileInfo. On
 * status 0 with a usable url, it stores the url and version as selectedPackage and lastScene and
 * sends what=0 to scenseHandler. An unparseable reply, an empty url or a request failure starts
 * the default gamepad package at scene "main" instead.
 */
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

		public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
			// A stopped activity ignores the success reply, so nothing is started or sent.
			if (!activity.stopped) {
				String response = new String(responseBody);
				LogUtil.info(MainActivity.TAG, "check resource success:" + response);
				ProfileInfo profileInfo = DataHelper.parseGamePadInfo(response);
				if (profileInfo == null) {
					activity.startGamePad("com.welranix.default", "main");
					return;
				}
				// A non-zero statusCode does nothing at all: no fallback and no message.
				if (profileInfo.statusCode == 0) {
					activity.selectedPackage = profileInfo.url;
					activity.lastScene = profileInfo.version;
					// The literal text "null" counts as no package, the same as null or "".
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

		public void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable error) {
			LogUtil.error(MainActivity.TAG, "check resource fail.");
			activity.startGamePad("com.welranix.default", "main");
		}
}
