// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.util;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread after a delay (ms). */
public class DelayTask {

    private final long delayMillis;
    private final Runnable task;

    public DelayTask(long delayMillis, Runnable task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
