/*
 * Tells the app whether a login finished; the failure message may be null.
 */
package com.welranix.tvgamehelper.account;

public interface LoginListener {
    public void onLoginSuccess();

    public void onLoginFailure(String message);
}
