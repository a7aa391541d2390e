package scanner;

import android.os.SystemClock;

/**
 * Holds auto-zoom back while the camera is still settling: ready once {@link #SETTLE_MILLIS} have
 * passed since the monitor was made (the first code-size report of a scan).
 */
public class ProportionMonitor {

    public static final long SETTLE_MILLIS = 1000L;

    private final long createdAt = SystemClock.uptimeMillis();

    public boolean isReady() {
        return SystemClock.uptimeMillis() - createdAt >= SETTLE_MILLIS;
    }
}
