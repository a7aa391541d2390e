// Stand-in for the logger of the PopLayer pop-up SDK (com.alibaba.poplayer); writes to android.util.Log.
package com.alibaba.poplayer.utils;

import android.util.Log;

public final class PopLayerLog {

    private static final String TAG = "PopLayer";

    private PopLayerLog() {
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(fmt);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
    }

    public static void Logi(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void Loge(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    public static void LogiTrack(String module, String uuid, String fmt, Object... args) {
        Log.i(TAG, module + " " + uuid + " " + format(fmt, args));
    }

    public static void dealException(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void dealException(Throwable t) {
        Log.e(TAG, "", t);
    }
}
