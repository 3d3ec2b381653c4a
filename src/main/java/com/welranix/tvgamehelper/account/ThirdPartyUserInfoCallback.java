/*
 * On a completed third-party sign-in it asks the LoginManager to fetch that user's info;
 * cancelling does nothing.
 */
package com.welranix.tvgamehelper.account;

class ThirdPartyUserInfoCallback implements ThirdPartyAuthListener {
    final LoginManager manager;

    ThirdPartyUserInfoCallback(LoginManager manager) {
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
