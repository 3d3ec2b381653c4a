/*
 * Handles two kinds of server reply for LoginManager. Type 1 is the periodic session refresh,
 * whose reply is not read. Type 2 is the third-party user info request: its JSON body goes to
 * handleUserInfoJson before loginListener hears of success. For type 2, a body that is not JSON or
 * a failed request reports failure with the same fixed message.
 */
package com.welranix.tvgamehelper.account;

import com.welranix.tvgamehelper.utils.CookieResponseHandler;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyUserInfoHandler extends CookieResponseHandler {
    // 1: refresh session, 2: third-party user info
    private int type;

    final LoginManager manager;

    public ThirdPartyUserInfoHandler(LoginManager manager, int type) {
        super(manager.context);
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] rawJsonResponse) {
        super.onSuccess(statusCode, headers, rawJsonResponse);
        if (type == 1) {
            // Do nothing
        } else if (type == 2) {
            try {
                String resultString = new String(rawJsonResponse);

                LogUtil.info(LoginManager.tag, "Receive UserInfo(ThirdLogin)--" + resultString);

                JSONObject jsonObj = new JSONObject(resultString);
                // Success is reported for any valid JSON body; handleUserInfoJson alone decides
                // from statusCode whether userInfo is replaced.
                manager.handleUserInfoJson(jsonObj);
                if (manager.loginListener != null)
                    manager.loginListener.onLoginSuccess();

            } catch (JSONException e) {
                e.printStackTrace();
                if (manager.loginListener != null)
                    manager.loginListener.onLoginFailure("获取用户信息失败");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData,
                          Throwable throwable) {
        super.onFailure(statusCode, headers, rawJsonData, throwable);
        // Type 1 failures reach only the base handler.
        if (type == 2) {
            if (manager.loginListener != null)
                manager.loginListener.onLoginFailure("获取用户信息失败");
        }
    }
}
