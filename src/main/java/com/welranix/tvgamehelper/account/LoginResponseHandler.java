/*
 * Parses the account server's replies to the login and logout requests made by
 * WelranixLoginProvider. For type 1, a resultCode of 1 builds a UserInfo, stores it in
 * LoginManager and then reports success to the provider's login callback. Any other code, a body
 * that is not JSON, or an HTTP failure reports failure instead. Type 2 replies get no handling
 * beyond the base handler.
 */
package com.welranix.tvgamehelper.account;

import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.CookieResponseHandler;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends CookieResponseHandler {
    final WelranixLoginProvider provider;

    // 1: login response, 2: logout response
    private final int type;

    public LoginResponseHandler(WelranixLoginProvider provider, int type) {
        super(provider.context);
        this.provider = provider;
        this.type = type;
    }

    private void handleLoginResponse(JSONObject jsonObj) {
        LogUtil.info(WelranixLoginProvider.tag, "Response:" + jsonObj.toString());
        // optInt gives 0 when resultCode is missing, so such a reply counts as failure and passes
        // on resultDescription, which may be empty.
        if (jsonObj.optInt("resultCode") != 1) {
            String resultDesc = jsonObj.optString("resultDescription");
            if (provider.loginCallback != null)
                provider.loginCallback.onFailure(resultDesc);
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.username = jsonObj.optString("username");
            userInfo.nickname = jsonObj.optString("nickname");
            userInfo.birthday = jsonObj.optString("birthday");
            userInfo.gender = jsonObj.optString("gender");
            userInfo.iconUrl = jsonObj.optString("iconUrl");
            userInfo.serialNumber = jsonObj.optString("serialNumber");
            if (jsonObj.has("vmoney"))
                userInfo.vmoney = (float) jsonObj.optDouble("vmoney");
            else
                userInfo.vmoney = 0.0f;
            userInfo.id = jsonObj.optString("id");
            // User info is stored before onSuccess, so LoginResultCallback can save the username
            // into preferences.
            LoginManager.getInstance(provider.context).updateUserInfo(userInfo);

            if (provider.loginCallback != null)
                provider.loginCallback.onSuccess();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] rawJsonResponse) {
        // The base handler runs first, for both types.
        super.onSuccess(statusCode, headers, rawJsonResponse);

        if (type == 2) {
            // logout response: nothing to do
        } else {
            try {

                String resultString = new String(rawJsonResponse);

                LogUtil.info(WelranixLoginProvider.tag, "Login Success--" + resultString);
                JSONObject jsonObj = new JSONObject(resultString);

                handleLoginResponse(jsonObj);

            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON reports failure with a null message.
                if (provider.loginCallback != null)
                    provider.loginCallback.onFailure(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData,
                          Throwable throwable) {
        super.onFailure(statusCode, headers, rawJsonData, throwable);
        // The failure is logged for both types, but only type 1 reports to the callback.
        LogUtil.error(WelranixLoginProvider.tag, "Login Failed--" + throwable.getMessage());
        if (type == 2) {
            // logout response: nothing to do
        } else {
            if (provider.loginCallback != null)
                provider.loginCallback.onFailure(null);
        }
    }
}
