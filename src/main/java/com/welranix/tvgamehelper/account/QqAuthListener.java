package com.welranix.tvgamehelper.account;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.json.JSONObject;

class QqAuthListener implements com.tencent.tauth.b_2 {
    final QqLoginProvider owner;

    // 1: login, 2: user info request
    private final int type;

    public QqAuthListener(QqLoginProvider owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    // cancelled
    @Override
    public void a() {
        if (type == 1) {
            if (owner.loginCallback != null) {
                owner.loginCallback.onFailure(owner.activity.getString(R.string.user_cancel_login));
            }
        } else if (type == 2) {
            if (owner.userInfoCallback != null) {
                owner.userInfoCallback.onCancel();
            }
        }
    }

    // error
    @Override
    public void a(com.tencent.tauth.d uiError) {
        if (type == 1) {
            if (owner.loginCallback != null) {
                owner.loginCallback.onFailure(null);
            }
        } else if (type == 2) {
            if (owner.userInfoCallback != null) {
                owner.userInfoCallback.onCancel();
            }
        }
    }

    // completed
    @Override
    public void a(Object o) {
        dispatchResult((JSONObject) o);
    }

    protected void dispatchResult(JSONObject response) {
        if (type == 1) {
            LogUtil.info(QqLoginProvider.tag, "Login--" + response.toString());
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
