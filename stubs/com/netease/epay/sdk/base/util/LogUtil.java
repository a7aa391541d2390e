// Stand-in for the NetEase epay SDK's log helper: writes to logcat under the tag "epaysdk".
package com.netease.epay.sdk.base.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "epaysdk";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
