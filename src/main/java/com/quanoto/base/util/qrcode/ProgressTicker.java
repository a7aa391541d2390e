/*
 * Spreads one zoom amount over ten main-thread callbacks 20 ms apart, each reporting a growing
 * total, while running blocks overlapping starts. start schedules step 0. Each step calls tick,
 * which reports and schedules the next step, and the step with index 10 clears running.
 */
package com.quanoto.base.util.qrcode;

import android.os.Handler;
import android.os.Looper;

/**
 * 模拟渐进的计数器,创造动画效果
 */
public class ProgressTicker {
    public interface ZoomListener {
        //假定每次缩放10%
        void onProgress(int progress);
    }
    public static Handler handler = new Handler(Looper.getMainLooper());
    public final int stepCount = 10;
    public volatile boolean running;
    public ZoomListener listener;

    public ProgressTicker(ZoomListener listener) {
        this.listener = listener;
    }

    public final void tick(final int progress, final int index, final int amount) {
        if (listener == null) {
            return;
        }
        listener.onProgress(progress);
        scheduleNext(index + 1, amount);
    }

    /**
     * Negative amounts and an offset of 10 or more are refused. offset plays no other part, and
     * the int cast drops any fraction of zoomAmount.
     */
    public void start(final float zoomAmount, final int offset) {
        if (running) {
            return;
        }
        if (zoomAmount < 0 || offset >= stepCount) {
            running = false;
            return;
        }
        running = true;
        final int amount = (int) zoomAmount;
        scheduleNext(0, amount);

    }

    public final void scheduleNext(final int index, final int amount) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index < stepCount) {
                    // The per-step value is truncated before it is multiplied. Amount 35 gives a
                    // step of 3, so reports run 3, 6, up to 30.
                    tick((int) (1.f * amount / (float) stepCount) * (index + 1), index, amount);
                } else {
                    running = false;
                }
            }
        }, 20);
    }
}
