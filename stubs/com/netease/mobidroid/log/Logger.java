// Stand-in for the NetEase analytics SDK's log (com.netease.mobidroid.log): the device log.
package com.netease.mobidroid.log;

import android.util.Log;

/**
 * Each level writes straight to the device log through android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
