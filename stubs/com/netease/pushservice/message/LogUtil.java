// Stand-in for the NetEase push SDK's logger (com.netease.pushservice.message.LogUtil): Android log
// at or above the level the app sets (debug by default).
package com.netease.pushservice.message;

import android.util.Log;

public final class LogUtil {
    private static int level = Log.DEBUG;

    private LogUtil() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static String getTag(Class<?> clazz) {
        return "PushService." + clazz.getSimpleName();
    }

    public static String tagOf(Class<?> clazz) {
        return getTag(clazz);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        log(Log.INFO, tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    private static void log(int priority, String tag, String msg, Throwable t) {
        if (priority >= level) {
            Log.println(priority, tag, t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t));
        }
    }
}
