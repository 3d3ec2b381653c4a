package com.welranix.tvgamehelper.account;

class WelranixLoginCallback implements LoginCallback {
    final LoginManager manager;

    WelranixLoginCallback(LoginManager manager) {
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
    public void onFailure(String userCancel) {
        manager.loginState = manager.previousState;
        if (manager.loginListener != null) {
            manager.loginListener.onLoginFailure(userCancel);
        }
    }
}
