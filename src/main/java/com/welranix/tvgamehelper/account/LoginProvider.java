package com.welranix.tvgamehelper.account;

// base class of the login providers
abstract class LoginProvider {

    /**
     * Both callbacks may be unset and are checked for null before use. Third-party providers
     * ignore the login arguments.
     */
    protected LoginCallback loginCallback;
    protected ThirdPartyAuthListener userInfoCallback;

    public void setUserInfoCallback(ThirdPartyAuthListener userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public abstract void logout();

    // username & password can be null
    public abstract void login(String username, String password);
}
