package com.netease.epay.sdk.face.view;

import android.os.CountDownTimer;

/**
 * Counts one liveness step down on a CountdownView (its maximum time, in seconds): the view shows the time
 * left; at zero the timeout callback runs. start(true) starts over from the full time.
 */
public class CircleTimer {

    public interface TimeoutCallback {
        void onTimeout();
    }

    private final CountdownView view;
    private TimeoutCallback timeoutCallback;
    private CountDownTimer timer;

    public CircleTimer(CountdownView view) {
        this.view = view;
    }

    public void setTimeoutCallback(TimeoutCallback callback) {
        this.timeoutCallback = callback;
    }

    public void start(boolean restart) {
        if (timer != null && !restart) {
            return;
        }
        stop();
        final long total = view.getMaxTime() * 1000L;
        view.show();
        timer = new CountDownTimer(total, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setProgress((total - millisUntilFinished) / (float) total);
            }

            @Override
            public void onFinish() {
                timer = null;
                view.hide();
                if (timeoutCallback != null) {
                    timeoutCallback.onTimeout();
                }
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
