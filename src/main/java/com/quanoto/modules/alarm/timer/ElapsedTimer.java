package com.quanoto.modules.alarm.timer;

import android.os.SystemClock;

/**
 * Measures the time that passed since it was made or since its last {@link #record()}, on the
 * clock that keeps counting while the device sleeps.
 */
public class ElapsedTimer {
    private long mStartMillis;

    public ElapsedTimer() {
        record();
    }

    /**
     * Starts measuring again from now.
     */
    public void record() {
        mStartMillis = SystemClock.elapsedRealtime();
    }

    public long elapsedMillis() {
        return SystemClock.elapsedRealtime() - mStartMillis;
    }
}
