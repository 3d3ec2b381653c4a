/*
 * Logs in through the WeChat open SDK. login first checks that WeChat is installed and supports
 * the API, and fails with a fixed message if not. It then publishes itself in the static current
 * field, opens WXEntryActivity and sends an auth request. Results arrive from outside the class
 * through notifySuccess, notifyFailure and handleAuthResponse, which pass them on to the callbacks
 * LoginManager set. handleAuthResponse also merges the profile into LoginManager.
 */
package com.welranix.tvgamehelper.account;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.wxapi.WXEntryActivity;

import org.json.JSONObject;

public class WeChatLoginProvider extends LoginProvider {

    private static final String tag = WeChatLoginProvider.class.getName();
    /**
     * Static so that code outside this provider can reach the active instance; login sets it and
     * logout clears it.
     */
    public static WeChatLoginProvider current = null;
    private IWXAPI api;
    private final Activity activity;

    public WeChatLoginProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void logout() {
        current = null;
        api.detach();
    }

    public void notifyFailure(String msg) {
        if (loginCallback != null) {
            loginCallback.onFailure(msg);
        }
    }

    @Override
    public void login(String username, String password) {
        if (api == null) {
            // Created once and reused by later login calls and by logout.
            api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        }
        if (!api.isWXAppInstalled()) {
            LogUtil.info(tag, "WX is not installed");
            notifyFailure("请安装微信");
            return;
        }
        if (!api.isWXAppSupportAPI()) {
            LogUtil.info(tag, "WX is not support api");
            notifyFailure("请更新微信版本");
            return;
        }
        // Set only after both checks pass, so a failed check leaves current as it was.
        current = this;
        Intent intent = new Intent(activity, WXEntryActivity.class);
        activity.startActivity(intent);
        sendAuthRequest();
    }

    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "gamehelper_login";
        api.sendReq(req);
    }

    public void handleAuthResponse(String json) {
        try {
            JSONObject response = new JSONObject(json);
            String openId = response.optString("openid");
            String nick = response.optString("nickname");
            // optInt gives 0 when sex is absent, so only 1 maps to M and any other value,
            // including a missing one, maps to F.
            int sex = response.optInt("sex");
            String province = response.optString("province");
            String city = response.optString("city");
            String avatarUrl = response.optString("headimgurl");
            UserInfo userInfo = new UserInfo();
            userInfo.gender = sex == 1 ? "M" : "F";
            userInfo.iconUrl = avatarUrl;
            userInfo.nickname = nick;
            userInfo.openid = openId;
            userInfo.city = city;
            userInfo.province = province;
            LoginManager.getInstance(activity.getApplicationContext()).mergeUserInfo(userInfo);
            if (userInfoCallback != null) {
                userInfoCallback.onComplete();
            }
        } catch (Exception ie) {
            // Any parse or merge error is reported to the user info callback as a cancel.
            ie.printStackTrace();
            if (userInfoCallback != null) {
                userInfoCallback.onCancel();
            }
        }
    }

    public void notifySuccess() {
        if (loginCallback != null) {
            loginCallback.onSuccess();
        }
    }
}
