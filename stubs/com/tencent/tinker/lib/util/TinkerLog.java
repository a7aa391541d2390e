// Stand-in for Tinker's log facade (com.tencent.tinker.lib.util.TinkerLog; Tinker gets stand-ins):
// writes to android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public static void v(String tag, String fmt, Object... args) {
        Log.v(tag, format(fmt, args));
    }

    public static void d(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void w(String tag, String fmt, Object... args) {
        Log.w(tag, format(fmt, args));
    }

    public static void e(String tag, String fmt, Object... args) {
        Log.e(tag, format(fmt, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String fmt, Object... args) {
        Log.e(tag, format(fmt, args), tr);
    }
}
