/*
 * Called by LoginManager.updateUserInfo after the stored user info is replaced.
 */
package com.welranix.tvgamehelper.account;

public interface UserInfoUpdateListener {
    public void onUserInfoUpdated();
}
