/*
 * Tests the QQ and WeChat buttons on LoginActivity. The static setUser calls on Tencent and
 * WXAPIFactory decide whether anyone can sign in, and nobody clears both after each test. With a
 * user set, the sign-in must reach the server and end with a third-party session, and its nickname
 * and gender are checked.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static com.welranix.tvgamehelper.activity.MainLooper.finishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the QQ and WeChat sign-in buttons (their stand-ins sign nobody in unless told to). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest extends AccountSteps {

	@After
	public void nobody() {
		com.tencent.tauth.Tencent.setUser(null, null);
		com.tencent.mm.opensdk.openapi.WXAPIFactory.setUser(null);
	}

	@Test
	public void withoutQqOrWeChatNobodySignsIn() throws Exception {
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		click(screen, R.id.qq_login);
		// With no user set, the QQ button reports a cancelled sign-in and the WeChat button
		// reports that WeChat is not installed.
		awaitToast("用户取消登录");
		click(screen, R.id.wx_login);
		awaitToast("请安装微信");
		assertFalse(screen.isFinishing());
		assertFalse(login().isLoggedIn());
	}

	@Test
	public void qqThenWeChatUserIsSignedInOnTheServer() throws Exception {
		// A random suffix gives each run its own QQ id.
		com.tencent.tauth.Tencent.setUser("qq" + random.nextInt(), new JSONObject().put("nickname", "小企鹅")
				.put("gender", "男").put("figureurl", "http://qq.example/a.png"));
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		click(screen, R.id.qq_login);
		await(finishing(screen));
		assertTrue(login().isThirdPartyLoggedIn());
		// The QQ gender "男" is stored as M; below, the WeChat sex 2 is stored as F.
		assertEquals("小企鹅/M", login().getUserInfo().nickname + "/" + login().getUserInfo().gender);

		com.tencent.mm.opensdk.openapi.WXAPIFactory.setUser(new JSONObject().put("openid", "wx" + random.nextInt())
				.put("nickname", "微信用户").put("sex", 2).put("headimgurl", "http://wx.example/a.png"));
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		click(again, R.id.wx_login);
		// The WeChat button starts WXEntryActivity. Robolectric does not launch it, so the test
		// builds it from the started intent, and that activity completes the sign-in.
		Robolectric.buildActivity(WXEntryActivity.class, nextStarted(again, WXEntryActivity.class)).setup();
		await(finishing(again));
		assertTrue(login().isThirdPartyLoggedIn());
		assertEquals("微信用户/F", login().getUserInfo().nickname + "/" + login().getUserInfo().gender);
	}
}
