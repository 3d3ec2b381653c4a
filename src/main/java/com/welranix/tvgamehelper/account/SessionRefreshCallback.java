/*
 * Turns each refresh timer tick into a session refresh request through
 * LoginManager.refreshSession.
 */
package com.welranix.tvgamehelper.account;

class SessionRefreshCallback implements RefreshCallback {
    final LoginManager manager;

    SessionRefreshCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRefreshTick() {
        manager.refreshSession();
    }
}
