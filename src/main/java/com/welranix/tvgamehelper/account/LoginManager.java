/*
 * Tracks the account login as one int state and drives four kinds of login: fast and password
 * login through WelranixLoginProvider, and QQ or WeChat login through their own providers. Each
 * public login entry saves the current state in previousState, moves to an in-progress state and
 * starts a provider. Callbacks such as LoginResultCallback and ThirdPartyLoginCallback then add
 * one to the state on success, or restore previousState on failure. The shared UserInfo is
 * replaced by server replies and merged from third-party profiles, and a 30-minute timer refreshes
 * the server session after a login. Logout returns everything to state 1.
 */
package com.welranix.tvgamehelper.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.welranix.tvgamehelper.connection.ConnectionManager;
import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.utils.PacketBuilder;
import com.welranix.tvgamehelper.utils.UpdateManager;

import org.json.JSONObject;

public class LoginManager {

    static final String tag = LoginManager.class.getName();

    /**
     * Each in-progress state is even and its finished state is the next number, so callbacks
     * finish a login by adding one, e.g. 6 becomes 7. The unnamed values 2 and 3 mark auto login
     * in progress and finished.
     */
    public static final int LOGIN_STATE_LOGOUT = 1;
    public static final int LOGIN_STATE_FAST_LOGINING = 4;
    public static final int LOGIN_STATE_FAST_LOGINED = 5;
    public static final int LOGIN_STATE_PASSWORD_LOGINING = 6;
    public static final int LOGIN_STATE_PASSWORD_LOGINED = 7;
    public static final int LOGIN_STATE_3RD_QQ_LOGINING = 8;
    public static final int LOGIN_STATE_3RD_QQ_LOGINED = 9;
    public static final int LOGIN_STATE_3RD_WX_LOGINING = 10;
    public static final int LOGIN_STATE_3RD_WX_LOGINED = 11;

    int loginState;
    /**
     * Holds the state from before the latest login attempt, so a failed attempt can put the state
     * back as it was.
     */
    int previousState;

    private UserInfo userInfo;
    private String token = null;
    /**
     * Holds the last non-empty password given to a login; saveLoginPreferences stores it after a
     * password login.
     */
    private String password;

    Context context;

    private RefreshTimer refreshTimer;
    /**
     * Every RefreshTimer built by startRefreshTimer reports its ticks to this one callback, which
     * calls refreshSession.
     */
    private RefreshCallback refreshCallback = new SessionRefreshCallback(this);

    private LoginProvider welranixLogin;
    private LoginProvider thirdPartyLogin;
    LoginListener loginListener;
    private UserInfoUpdateListener userInfoListener;

    private static LoginManager instance = null;

    private LoginManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to a caller's Activity.
        this.context = context.getApplicationContext();
        setLoginState(LOGIN_STATE_LOGOUT);
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    synchronized void setLoginState(int state) {
        loginState = state;
    }

    /*
     * handle user info json returned by the server after a third-party login
     */
    void handleUserInfoJson(JSONObject jsonObj) {
        // optInt gives 0 when statusCode is absent, so a body without that key is handled like a
        // success.
        if (jsonObj.optInt("statusCode") == 0) {
            UserInfo userInfo = new UserInfo();
            userInfo.username = jsonObj.optString("username");
            userInfo.nickname = jsonObj.optString("nickname");
            userInfo.birthday = jsonObj.optString("birthday");
            userInfo.gender = jsonObj.optString("gender");
            userInfo.iconUrl = jsonObj.optString("iconUrl");
            userInfo.serialNumber = jsonObj.optString("serialNumber");
            // A missing vmoney becomes 0; optDouble alone would give NaN.
            if (jsonObj.has("vmoney"))
                userInfo.vmoney = (float) jsonObj.optDouble("vmoney");
            else
                userInfo.vmoney = 0.0f;
            userInfo.id = jsonObj.optString("id");
            // Replaces the whole stored object, so openid, city and province merged earlier from
            // the third-party profile are not carried into it.
            updateUserInfo(userInfo);
        }
    }

    /*
     * login implementation
     */
    private synchronized void loginInternal(String username, String pwd) {
        // Created on first use and reused for later fast and password logins.
        if (welranixLogin == null)
            welranixLogin = new WelranixLoginProvider(context);
        welranixLogin.setLoginCallback(new LoginResultCallback(this));
        // Fast and auto login pass null, which keeps any earlier password for
        // saveLoginPreferences.
        if (!TextUtils.isEmpty(pwd))
            password = pwd;
        // With both arguments null the provider makes a device-based fast login; otherwise it
        // makes a password login.
        welranixLogin.login(username, pwd);
    }

    /*
     * save the current login type to preferences
     */
    final void saveLoginPreferences() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Writes login type 1 for password, 2 for QQ and 3 for WeChat; the fast and auto login
        // states write nothing.
        if (loginState == LOGIN_STATE_3RD_QQ_LOGINED) {
            settings.edit().putInt("key_login_type", 2).commit();
        } else if (loginState == LOGIN_STATE_3RD_WX_LOGINED) {
            settings.edit().putInt("key_login_type", 3).commit();
        } else if (loginState == LOGIN_STATE_PASSWORD_LOGINED) {
            settings.edit().putInt("key_login_type", 1).commit();
            // Credentials are stored only when both the username from the server reply and the
            // password are non-empty.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.username) && !TextUtils.isEmpty(password)) {
                settings.edit()
                        .putString("key_login_no", userInfo.username)
                        .commit();
                settings.edit()
                        .putString("key_login_password", password)
                        .commit();
            }
            settings.edit().putBoolean("key_logout_state", false)
                    .commit();
        }
    }

    final void startRefreshTimer() {
        // A cancelled java.util.Timer cannot schedule again, so the old timer is stopped and a new
        // one is built; this also keeps at most one refresh timer running.
        stopRefreshTimer();
        refreshTimer = new RefreshTimer(refreshCallback);
        // 1800000 ms is 30 minutes, used both as the first delay and as the period.
        refreshTimer.start(1800000,
                1800000);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void resetLoginState() {
        setLoginState(LOGIN_STATE_LOGOUT);
        userInfo = null;
        password = null;
        token = null;
        // The timer is stopped along with clearing userInfo, because a later tick would call
        // refreshSession, which reads userInfo.
        stopRefreshTimer();
    }

    /*
     * send third-party user info to the server
     */
    final synchronized void fetchThirdPartyUserInfo() {
        // Runs only in state 9 or 11 and expects userInfo to hold the merged QQ or WeChat profile.
        if (isThirdPartyLoggedIn()) {
            RequestParams params = new RequestParams();
            params.put("openid", userInfo.openid);
            params.put("nickname", userInfo.nickname);
            params.put("gender", userInfo.gender);
            params.put("city", userInfo.city);
            params.put("province", userInfo.province);
            params.put("iconUrl", userInfo.iconUrl);

            String url = null;
            // Picks the endpoint from the provider that finished, as loginState records it.
            if (loginState == LOGIN_STATE_3RD_QQ_LOGINED) {
                url = "http://api.example/gameHelper/openQQLogin";
            } else if (loginState == LOGIN_STATE_3RD_WX_LOGINED) {
                url = "http://api.example/gameHelper/openWeChatLogin";
            }

            // Handler type 2 parses the server's user info and then reports login success or
            // failure to loginListener.
            UpdateManager.requestWithSession(context, url, params, true,
                    new ThirdPartyUserInfoHandler(this, 2));
        }
    }

    /*
     * refresh login session on the server
     */
    final void refreshSession() {
        RequestParams params = new RequestParams();
        // Requires userInfo to be set; the only caller is the refresh timer, which starts after
        // LoginResponseHandler has stored it.
        params.put("serialNumber", userInfo.serialNumber);
        UpdateManager.requestWithSession(context, "http://api.example/gameHelper/refreshSession", params, true,
                new ThirdPartyUserInfoHandler(this, 1));
    }

    /*
     * auto login when logged out
     */
    public void autoLogin() {
        previousState = loginState;
        // Acts only from the logged-out state; in any other state only previousState changes. On
        // success LoginResultCallback moves state 2 to 3.
        if (loginState == LOGIN_STATE_LOGOUT) {
            // 2: auto login in progress
            loginState = 2;
            loginInternal(null, null);
        }
    }

    /*
     * third-party login entry
     */
    public synchronized void loginWithType(int type, Activity activity) {
        // Any earlier QQ or WeChat provider is logged out and dropped before a new one is made.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.logout();
            thirdPartyLogin = null;
        }
        previousState = loginState;
        // Type 1 selects QQ with state 8, and type 2 selects WeChat with state 10.
        if (type == 1) {
            setLoginState(LOGIN_STATE_3RD_QQ_LOGINING);
            thirdPartyLogin = new QqLoginProvider(activity);
        } else if (type == 2) {
            setLoginState(LOGIN_STATE_3RD_WX_LOGINING);
            thirdPartyLogin = new WeChatLoginProvider(activity);
        }
        thirdPartyLogin.setLoginCallback(new ThirdPartyLoginCallback(this));
        thirdPartyLogin.setUserInfoCallback(new ThirdPartyUserInfoCallback(this));
        thirdPartyLogin.login(null, null);
    }

    public void updateUserInfo(UserInfo userInfo) {
        LogUtil.info(tag, "updateServerUserInfo--userId=" + userInfo.id);
        // The listener is told after the replacement, so it reads the new object through
        // getUserInfo.
        this.userInfo = userInfo;
        if (userInfoListener != null)
            userInfoListener.onUserInfoUpdated();
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setUserInfoListener(UserInfoUpdateListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public void setToken(String newToken) {
        token = newToken;
    }

    public void loginWithAccount(String username, String pwd) {
        previousState = loginState;
        // Goes to state 6, then becomes 7 on success or previousState on failure.
        setLoginState(LOGIN_STATE_PASSWORD_LOGINING);
        loginInternal(username, pwd);
    }

    public void quickLogin() {
        previousState = loginState;
        LogUtil.info(tag, "quickLogin LoginState==" + loginState);
        // 3: auto login finished, 2: auto login in progress
        if (previousState == 3) {
            // Example: after a finished auto login (state 3) this jumps straight to 5 and reports
            // success without sending a request.
            setLoginState(LOGIN_STATE_FAST_LOGINED);
            if (loginListener != null)
                loginListener.onLoginSuccess();
        } else if (previousState < 2) {
            setLoginState(LOGIN_STATE_FAST_LOGINING);
            loginInternal(null, null);
        } else if (previousState == LOGIN_STATE_FAST_LOGINED && loginListener != null) {
            loginListener.onLoginSuccess();
        }
    }

    public void mergeUserInfo(UserInfo userInfo) {
        // Copies only the profile fields, so id, username, serialNumber and vmoney from the server
        // are kept; no listener is told of the merge.
        if (this.userInfo == null)
            this.userInfo = userInfo;
        else {
            this.userInfo.iconUrl = userInfo.iconUrl;
            this.userInfo.nickname = userInfo.nickname;
            this.userInfo.gender = userInfo.gender;
            this.userInfo.city = userInfo.city;
            this.userInfo.province = userInfo.province;
            this.userInfo.openid = userInfo.openid;
        }
    }

    public void setAccountLoggedIn() {
        setLoginState(LOGIN_STATE_PASSWORD_LOGINED);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }

    public void logout() {
        // Providers log out first, while userInfo is still set, because the server logout request
        // reads its serial number.
        if (welranixLogin != null) {
            welranixLogin.logout();
        }
        if (thirdPartyLogin != null) {
            thirdPartyLogin.logout();
        }

        // Packet type 7 goes out only from one of the four logged-in states.
        if (isLoggedIn()) {
            byte[] logoutPacket = PacketBuilder.buildDataPacket(7, null);
            ConnectionManager.getInstance(context).sendData(logoutPacket);
        }
        resetLoginState();
    }

    /*
     * check whether the current state is a logged-in state
     */
    public boolean isLoggedIn() {
        // These are the finished states 5, 7, 9 and 11; state 3 from auto login does not count.
        return loginState == LOGIN_STATE_FAST_LOGINED || loginState == LOGIN_STATE_PASSWORD_LOGINED
                || loginState == LOGIN_STATE_3RD_QQ_LOGINED
                || loginState == LOGIN_STATE_3RD_WX_LOGINED;
    }

    public boolean isFastLoggedIn() {
        return loginState == LOGIN_STATE_FAST_LOGINED;
    }

    public boolean isThirdPartyLoggedIn() {
        return loginState == LOGIN_STATE_3RD_QQ_LOGINED
                || loginState == LOGIN_STATE_3RD_WX_LOGINED;
    }
}
