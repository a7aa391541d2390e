// Stand-in for the URS OAuth SDK's logger (com.netease.oauth.OauthLog): writes to android.util.Log.
package com.netease.oauth;

import android.util.Log;

public final class OauthLog {
    private OauthLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
