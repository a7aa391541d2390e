// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex): its log, to the device log.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {

    private static final String TAG = "weex";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
