// Stand-in for the TLog adapter (com.taobao.tlog.adapter); writes to android.util.Log only.
package com.taobao.tlog.adapter;

import android.util.Log;

public final class AdapterForTLog {

    private AdapterForTLog() {
    }

    /** TLog is not present, so callers fall back to their own logging. */
    public static boolean isValid() {
        return false;
    }

    public static String getLogLevel(String module) {
        return "E";
    }

    public static void logv(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logv(String msg) {
        logv("TLog", msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logd(String msg) {
        logd("TLog", msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logi(String msg) {
        logi("TLog", msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logw(String msg) {
        logw("TLog", msg);
    }

    public static void logw(String tag, String msg, Throwable t) {
        Log.w(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void loge(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void loge(String msg) {
        loge("TLog", msg);
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }
}
