// Stand-in for the logger of the Ariver mini-app kernel (com.alibaba.ariver); writes to android.util.Log.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

public final class RVLogger {

    private static final String DEFAULT_TAG = "AriverKernel";

    private RVLogger() {
    }

    public static String makeLogTag(String name) {
        return "AriverKernel:" + name;
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void printPerformanceLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
