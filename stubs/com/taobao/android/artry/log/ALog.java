// Stand-in for the logger of the ARTry try-on SDK (com.taobao.android.artry); writes to android.util.Log.
package com.taobao.android.artry.log;

import android.util.Log;

public final class ALog {

    private ALog() {
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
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

    public static void d(String tag, String fmt, Object... args) {
        Log.d(String.valueOf(tag), format(fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(String.valueOf(tag), format(fmt, args));
    }

    public static void w(String tag, String fmt, Object... args) {
        Log.w(String.valueOf(tag), format(fmt, args));
    }

    public static void e(String tag, String fmt, Object... args) {
        Log.e(String.valueOf(tag), format(fmt, args));
    }

    public static void e(String tag, Throwable t, String fmt, Object... args) {
        Log.e(String.valueOf(tag), format(fmt, args), t);
    }

    public static void d(String msg) {
        Log.d("ARTry", String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i("ARTry", String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w("ARTry", String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("ARTry", String.valueOf(msg));
    }
}
