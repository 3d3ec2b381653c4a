/*
 * Logs in through the Tencent QQ SDK and turns the returned profile into UserInfo. login starts
 * the SDK flow with a type 1 QqAuthListener. When that listener completes, it calls
 * saveAccessToken and then requestUserInfo. The profile reply comes back to fillUserInfo, which
 * merges it into LoginManager. login and logout act only when isLoggedIn allows it.
 */
package com.welranix.tvgamehelper.account;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;
import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.json.JSONObject;

/*
 * qq login implementation
 */
class QqLoginProvider extends LoginProvider {

    static final String tag = QqLoginProvider.class.getName();
    private com.tencent.connect.UserInfo qqUserInfo;
    Activity activity;
    private Tencent tencent;

    public QqLoginProvider(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.activity);
    }

    void saveAccessToken(JSONObject jsonObj) {
        // getString throws when any of the three keys is absent; that exception is dropped and no
        // token is set.
        try {
            String token = jsonObj.getString("access_token");
            String expires = jsonObj.getString("expires_in");
            String openId = jsonObj.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception ignored) {

        }
    }

    /*
     * fill in user info
     */
    final void fillUserInfo(JSONObject object) {
        UserInfo userInfo = new UserInfo();
        // Only the exact literal maps to M; any other value, including the empty one for a missing
        // gender, maps to F.
        userInfo.gender = object.optString("gender").equals("男") ? "M" : "F";
        userInfo.iconUrl = object.optString("figureurl");
        userInfo.nickname = object.optString("nickname");
        // openid comes from the SDK session set in saveAccessToken, not from the profile JSON.
        userInfo.openid = tencent.getOpenId();
        userInfo.city = object.optString("city");
        userInfo.province = object.optString("province");
        LoginManager.getInstance(activity).mergeUserInfo(userInfo);
    }

    final void requestUserInfo() {
        if (isLoggedIn()) {
            qqUserInfo = new com.tencent.connect.UserInfo(activity, tencent.getQQToken());
            qqUserInfo.getUserInfo(new QqAuthListener(this, 2));
        }
    }

    @Override
    public void logout() {
        LogUtil.info(tag, "logout");
        if (isLoggedIn())
            tencent.logout(activity);
    }

    @Override
    public void login(String username, String password) {
        LogUtil.info(tag, "login");
        // If a session is already valid, nothing is started and no callback fires.
        if (!isLoggedIn())
            tencent.login(activity, "all", new QqAuthListener(this, 1));
    }

    public boolean isLoggedIn() {
        return tencent != null && tencent.isSessionValid() && tencent.getQQToken().getAccessToken() != null;
    }
}
