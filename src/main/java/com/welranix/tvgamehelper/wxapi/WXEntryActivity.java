/*
 * WeChat's SDK callback activity. onCreate passes the launching intent to the SDK, and onResp
 * forwards the auth result to the provider held in WeChatLoginProvider.current. The activity
 * finishes in every path.
 */
package com.welranix.tvgamehelper.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.WeChatLoginProvider;

/**
 * 微信登录回调页面：把授权结果交给正在登录的WeChatLoginProvider
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the SDK does not handle the intent, no onResp will come, so the activity closes at
		// once.
		if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this))
			finish();
	}

	@Override
	public void onResp(SendAuth.Resp resp) {
		// This is null when no WeChat login is in progress. The response is then dropped and the
		// page just closes.
		WeChatLoginProvider provider = WeChatLoginProvider.current;
		if (provider != null) {
			if (resp.errCode == 0) {
				// the login state must be set before the user info is sent to the server
				provider.notifySuccess();
				provider.handleAuthResponse(resp.userInfo);
			} else {
				// errCode -2 shows the app's own cancelled-login text. Any other failure passes
				// WeChat's errStr through.
				provider.notifyFailure(resp.errCode == -2 ? getString(R.string.user_cancel_login) : resp.errStr);
			}
		}
		finish();
	}
}
