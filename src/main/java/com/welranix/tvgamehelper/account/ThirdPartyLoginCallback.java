/*
 * Receives QQ or WeChat login results. Success moves an even in-progress state to its finished
 * state, e.g. 8 to 9, and saves the login type, without telling the listener. Failure restores
 * previousState and tells the listener.
 */
package com.welranix.tvgamehelper.account;

class ThirdPartyLoginCallback implements LoginCallback {
    final LoginManager manager;

    ThirdPartyLoginCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        if (manager.loginState % 2 == 0) {
            manager.setLoginState(manager.loginState + 1);
            manager.saveLoginPreferences();
        }
    }

    @Override
    public void onFailure(String message) {
        manager.loginState = manager.previousState;
        if (manager.loginListener != null) {
            manager.loginListener.onLoginFailure(message);
        }
    }
}
