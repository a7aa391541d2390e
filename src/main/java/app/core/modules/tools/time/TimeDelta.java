package app.core.modules.tools.time;

import android.os.SystemClock;

/**
 * Milliseconds elapsed since it was made or last reset (on the uptime clock).
 */
public final class TimeDelta {

    private long mStart = SystemClock.uptimeMillis();

    public long elapsed() {
        return SystemClock.uptimeMillis() - mStart;
    }

    public void reset() {
        mStart = SystemClock.uptimeMillis();
    }
}
