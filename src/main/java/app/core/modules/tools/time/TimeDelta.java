package app.core.modules.tools.time;

import android.os.SystemClock;

/**
 * Measures the time since it was made, started or reset, in milliseconds of uptime.
 */
public class TimeDelta {

    private long mStart = SystemClock.uptimeMillis();

    public void start() {
        mStart = SystemClock.uptimeMillis();
    }

    public void reset() {
        start();
    }

    public long elapsed() {
        return SystemClock.uptimeMillis() - mStart;
    }
}
