/*
 * Reports the end of one provider login attempt, with an optional failure message.
 */
package com.welranix.tvgamehelper.account;

public interface LoginCallback {
    public void onSuccess();

    public void onFailure(String message);
}
