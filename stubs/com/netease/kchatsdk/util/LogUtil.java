// Stand-in for the NetEase chat SDK's logger (com.netease.kchatsdk.util.LogUtil): writes to
// android.util.Log at or above the level that SdkManager.setDebugOn sets.
package com.netease.kchatsdk.util;

import android.util.Log;

public final class LogUtil {
    private static int sLevel = Log.VERBOSE;

    private LogUtil() {
    }

    public static String makeLogTag(Class<?> type) {
        return "kchat_" + type.getSimpleName();
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void i(String tag, String message) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
