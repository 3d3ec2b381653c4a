/*
 * Receives the result of a fast, auto or password login and moves LoginManager's state. On success
 * it adds one to the in-progress state (4 to 5, 6 to 7, 2 to 3), tells the listener, starts the
 * refresh timer and saves preferences for the new state. On failure it restores previousState and
 * passes the message on.
 */
package com.welranix.tvgamehelper.account;

import com.welranix.tvgamehelper.utils.LogUtil;

class LoginResultCallback implements LoginCallback {
    final LoginManager manager;

    LoginResultCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        manager.setLoginState(manager.loginState + 1);
        LogUtil.info(LoginManager.tag, "onLoginSuccess LoginState==" + manager.loginState);
        if (manager.loginListener != null)
            manager.loginListener.onLoginSuccess();
        manager.startRefreshTimer();
        manager.saveLoginPreferences();
    }

    @Override
    public void onFailure(String message) {
        manager.setLoginState(manager.previousState);
        LogUtil.info(LoginManager.tag, "onLoginFailed LoginState==" + manager.loginState);
        if (manager.loginListener != null) {
            manager.loginListener.onLoginFailure(message);
        }
    }
}
