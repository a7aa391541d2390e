// Stand-in for the pattern-lock SDK's logger (com.obravex.patternlock.utils): writes to logcat when
// StyleManager.init turned debugging on.
package com.obravex.patternlock.utils;

import android.util.Log;

public final class PatternLogger {

    private static final String PREFIX = "PatternLock.";
    private static boolean sDebug;

    private PatternLogger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static String makeLogTag(Class<?> cls) {
        return PREFIX + cls.getSimpleName();
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
