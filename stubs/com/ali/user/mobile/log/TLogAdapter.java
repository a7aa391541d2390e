// Stand-in for the Alibaba user / SNS sign-in SDK's log adapter (com.ali.user.mobile.log): writes to android.util.Log.
package com.ali.user.mobile.log;

import android.util.Log;

public final class TLogAdapter {

    private TLogAdapter() {
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
