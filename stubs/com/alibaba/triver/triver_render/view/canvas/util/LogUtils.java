// Stand-in for the mini-app canvas' log helper (com.alibaba.triver.triver_render.view.canvas.util):
// writes to android.util.Log.
package com.alibaba.triver.triver_render.view.canvas.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
