/*
 * Thin wrappers over android Log that print only while LoginConfig.debugEnabled is set; all three
 * write at info priority.
 */
package com.netease.loginapi;

import android.util.Log;

public class LoginLog {

    public static void logDebug(String tag, String info) {
        if (LoginConfig.debugEnabled) {
            Log.i(tag, info);
        }
    }

    public static void logInfo(String tag, String info) {
        if (LoginConfig.debugEnabled) {
            Log.i(tag, info);
        }
    }

    public static void logError(String tag, String info) {
        if (LoginConfig.debugEnabled) {
            Log.i(tag, info);
        }
    }

}
