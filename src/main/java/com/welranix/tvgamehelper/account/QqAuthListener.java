/*
 * Relays QQ SDK results to QqLoginProvider's callbacks: type 1 handles the login request and type
 * 2 handles the profile request. A finished login saves the access token, asks for the profile and
 * reports success. A finished profile is merged into LoginManager and reported through the user
 * info callback. Cancel and error end as a login failure or as a user info cancel.
 */
package com.welranix.tvgamehelper.account;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {
    final QqLoginProvider owner;

    // 1: login, 2: user info request
    private final int type;

    public QqAuthListener(QqLoginProvider owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onCancel() {
        if (type == 1) {
            if (owner.loginCallback != null) {
                // A cancelled login carries a message from a string resource; a login error
                // carries null.
                owner.loginCallback.onFailure(owner.activity.getString(R.string.user_cancel_login));
            }
        } else if (type == 2) {
            if (owner.userInfoCallback != null) {
                owner.userInfoCallback.onCancel();
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (type == 1) {
            if (owner.loginCallback != null) {
                owner.loginCallback.onFailure(null);
            }
        } else if (type == 2) {
            if (owner.userInfoCallback != null) {
                // Profile errors are reported the same way as a cancel.
                owner.userInfoCallback.onCancel();
            }
        }
    }

    @Override
    public void onComplete(Object o) {
        dispatchResult((JSONObject) o);
    }

    protected void dispatchResult(JSONObject response) {
        if (type == 1) {
            LogUtil.info(QqLoginProvider.tag, "Login--" + response.toString());
            // The token is saved first because requestUserInfo only runs while the session is
            // valid.
            owner.saveAccessToken(response);
            owner.requestUserInfo();

            if (owner.loginCallback != null)
                owner.loginCallback.onSuccess();
        } else if (type == 2) {
            LogUtil.info(QqLoginProvider.tag, "Userinfo--" + response.toString());
            owner.fillUserInfo(response);
            if (owner.userInfoCallback != null)
                owner.userInfoCallback.onComplete();
        }
    }
}
