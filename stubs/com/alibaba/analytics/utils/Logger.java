// Stand-in for the logger of Alibaba's analytics (UT) SDK (com.alibaba.analytics.utils): writes
// the tag and the values to the Android log.
package com.alibaba.analytics.utils;

import android.util.Log;

import java.util.Arrays;

public class Logger {

    private Logger() {
    }

    private static String text(Object... values) {
        return values == null ? "" : (values.length == 1 ? String.valueOf(values[0]) : Arrays.toString(values));
    }

    public static void d(String tag, Object... values) {
        Log.d(tag == null ? "Analytics" : tag, text(values));
    }

    public static void i(String tag, Object... values) {
        Log.i(tag == null ? "Analytics" : tag, text(values));
    }

    public static void w(String tag, Object... values) {
        Log.w(tag == null ? "Analytics" : tag, text(values));
    }

    public static void e(String tag, Object... values) {
        Log.e(tag == null ? "Analytics" : tag, text(values));
    }
}
