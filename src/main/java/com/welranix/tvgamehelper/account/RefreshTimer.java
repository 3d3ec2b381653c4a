/*
 * Runs RefreshTimerTask on the java.util.Timer thread at a fixed delay and period. The task posts
 * to a Handler, so the callback runs on the thread that built the timer; that thread needs a
 * Looper.
 */
package com.welranix.tvgamehelper.account;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/*
 * refresh session timer
 */
public class RefreshTimer extends Timer {

    private boolean started;

    /*
     * timer task
     */
    private TimerTask task = new RefreshTimerTask(this);
    Handler handler = new RefreshHandler(this);
    RefreshCallback callback;

    public RefreshTimer(RefreshCallback callback) {
        this.callback = callback;
    }

    public void start(int delay, int interval) {
        // Scheduling the same TimerTask twice throws, so repeat calls to start are ignored.
        if (!started) {
            started = true;
            schedule(task, delay, interval);
        }
    }

    @Override
    public void cancel() {
        if (started) {
            started = false;
            super.cancel();
        }
    }
}
