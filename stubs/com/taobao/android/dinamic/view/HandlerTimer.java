// Stand-in for the repeating timer of the Dinamic template SDK (com.taobao.android.dinamic):
// runs the task every interval on the main thread between start() and stop().
package com.taobao.android.dinamic.view;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final Runnable task;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            task.run();
            handler.postDelayed(this, interval);
        }
    };

    public HandlerTimer(long interval, Runnable task) {
        this.interval = Math.max(1L, interval);
        this.task = task;
    }

    public void start() {
        if (running || task == null) {
            return;
        }
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
