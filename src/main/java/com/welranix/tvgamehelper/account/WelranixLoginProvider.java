/*
 * Sends login and logout requests to the account server through UpdateManager, and each reply is
 * handled by a LoginResponseHandler that reports to the login callback. login chooses a fast login
 * by device id when both arguments are null, and a password login otherwise.
 */
package com.welranix.tvgamehelper.account;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.utils.DeviceIdProvider;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.utils.UpdateManager;

/*
 * Login provider implementation against the account server
 */
class WelranixLoginProvider extends LoginProvider {

    static final String tag = WelranixLoginProvider.class.getName();
    Context context;

    /*
     * login with password implementation
     */
    private void loginWithPassword(String username, String password) {
        String pwd = null;
        try {
            // If hashing throws, pwd stays null and the request is still sent with that null
            // value.
            pwd = CommonHelper.md5Base64(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.add("username", username);
        params.add("password", pwd);
        UpdateManager.requestWithSession(context, "http://api.example/gameHelper/login", params,
                true, new LoginResponseHandler(this, 1));
    }

    public WelranixLoginProvider(Context context) {
        this.context = context;
    }

    /*
     * fast login implementation
     */
    private void fastLogin() {
        // The device id is sent under serialNumber, the same key the server returns and
        // refreshSession later sends.
        String serialNumber = DeviceIdProvider.getDeviceId(context.getApplicationContext());
        LogUtil.info(tag, "uuid==" + serialNumber);

        RequestParams params = new RequestParams();
        params.add("serialNumber", serialNumber);
        UpdateManager.requestWithSession(context, "http://api.example/gameHelper/fastLogin", params, false,
                new LoginResponseHandler(this, 1));
    }

    private void requestLogout() {
        RequestParams params = new RequestParams();
        // With no stored user info, the logout request goes out without a serial number.
        if (LoginManager.getInstance(context).getUserInfo() != null) {
            params.add("serialNumber", LoginManager.getInstance(context).getUserInfo().serialNumber);
        }
        UpdateManager.requestWithSession(context, "http://api.example/gameHelper/logout", params, true,
                new LoginResponseHandler(this, 2));
    }

    @Override
    public void logout() {
        requestLogout();
    }

    @Override
    public void login(String username, String password) {
        // Only two null arguments select fast login; a null username with a password still takes
        // the password path.
        if (username == null && password == null) {
            fastLogin();
        } else
            loginWithPassword(username, password);
    }
}
