/*
 * Ticks once a second until a red-packet session starts. Each tick passes the time left to the
 * manager's listener, and the listener's finish is called at the end.
 */
package com.quanoto.modules.netlive.manager;

import android.os.CountDownTimer;

/** Counts down (each second) to a red-packet session's start for the page. */
public class HongbaoCountDownTimer extends CountDownTimer {
    final HongbaoManager manager;

    public HongbaoCountDownTimer(HongbaoManager manager, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The listener is read again on every tick and may be null.
        if (manager.mListener != null) {
            manager.mListener.onCountDown(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (manager.mListener != null) {
            manager.mListener.finish();
        }
    }
}
