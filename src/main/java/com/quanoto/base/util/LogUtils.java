/*
 * Static wrappers over android.util.Log: every logging method ends in d, i, w, e or logException,
 * and the aliases (debug, warn, error, log and the Throwable-only names) add no behavior. Messages
 * pass through String.valueOf, so a null message is logged as the text "null" rather than handed
 * to Log as null, and tagOf replaces a null tag with TAG.
 */
package com.quanoto.base.util;

import android.util.Log;

import app.util.AppContextHolder;

/**
 * The app's log helper. Messages go to logcat through android.util.Log; calls without a tag use
 * {@link #TAG}. Debug and info lines are written only while the app is debuggable; warnings and
 * errors always are.
 */
public class LogUtils {
    public static final String TAG = "Quanoto";

    private LogUtils() {
    }

    public static boolean isDebuggable() {
        // Asked on every debug and info call, not cached, so a change in AppContextHolder's answer
        // takes effect at once.
        return AppContextHolder.isDebuggable();
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebuggable()) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebuggable()) {
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void warn(String msg) {
        w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tagOf(tag), String.valueOf(msg), tr);
    }

    public static void e(String tag, Throwable tr) {
        // A null throwable logs the literal message "null"; a throwable whose getMessage() is null
        // also logs "null" but keeps its stack trace.
        Log.e(tagOf(tag), tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tagOf(tag), tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    /**
     * Unlike e(String, Throwable), this always uses TAG and writes nothing for a null throwable.
     */
    public static void e(Throwable tr) {
        logException(tr);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(Throwable tr) {
        logException(tr);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(Throwable tr) {
        logException(tr);
    }

    /** Writes a caught throwable with its stack trace. */
    public static void logException(Throwable tr) {
        // Null is dropped silently here, whereas e(tag, tr) still writes a line.
        if (tr != null) {
            Log.e(TAG, String.valueOf(tr.getMessage()), tr);
        }
    }

    public static void logThrowable(Throwable tr) {
        logException(tr);
    }

    public static void logError(Throwable tr) {
        logException(tr);
    }

    public static void printException(Throwable tr) {
        logException(tr);
    }

    public static void printStackTrace(Throwable tr) {
        logException(tr);
    }

    public static void l(Throwable tr) {
        logException(tr);
    }

    private static String tagOf(String tag) {
        return tag == null ? TAG : tag;
    }
}
