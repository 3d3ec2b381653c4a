package com.welranix.tvgamehelper.account;

class ThirdPartyLoginCallback implements ThirdPartyAuthListener {
    final LoginManager manager;

    ThirdPartyLoginCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        manager.fetchThirdPartyUserInfo();
    }

    @Override
    public void onCancel() {
    }
}
