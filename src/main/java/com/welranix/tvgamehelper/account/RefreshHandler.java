/*
 * Delivers timer ticks to the RefreshTimer's callback, on the thread whose Looper this Handler
 * bound to when it was created.
 */
package com.welranix.tvgamehelper.account;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final RefreshTimer timer;

    RefreshHandler(RefreshTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (timer.callback != null) {
            timer.callback.onRefreshTick();
        }
    }
}
