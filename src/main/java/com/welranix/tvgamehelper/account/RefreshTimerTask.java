/*
 * Runs on the Timer thread and only posts a message, which moves the tick onto the Handler's
 * thread.
 */
package com.welranix.tvgamehelper.account;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final RefreshTimer timer;

    RefreshTimerTask(RefreshTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.handler.sendEmptyMessage(1);
    }
}
