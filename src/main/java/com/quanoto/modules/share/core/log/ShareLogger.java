package com.quanoto.modules.share.core.log;

import com.quanoto.base.util.LogUtils;

/**
 * Log of the share flow: each line names the step (scene) and the action within it, so a failed
 * share can be followed in the app log. Errors go to the error level, the rest to info.
 */
public class ShareLogger {

    private static final String TAG = "Share";

    private static final ShareLogger sInstance = new ShareLogger();

    private ShareLogger() {
    }

    public static ShareLogger getInstance() {
        return sInstance;
    }

    public void log(String scene, String action, String message) {
        LogUtils.i(TAG, format(scene, action, message));
    }

    public void logError(String scene, String action, String message) {
        LogUtils.e(TAG, format(scene, action, message));
    }

    private static String format(String scene, String action, String message) {
        return "[" + scene + "] " + action + ": " + message;
    }
}
