// Stand-in for the log helpers of Taobao's Taopai video SDK (com.taobao.taopai.utils): writes to
// the Android log under the tag "Taopai".
package com.taobao.taopai.utils;

import android.util.Log;

public final class TPLogUtils {

    private static final String TAG = "Taopai";

    private TPLogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
