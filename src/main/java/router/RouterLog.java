/*
 * Static logging under the tag "e"; logError writes the message, empty when null, followed by the
 * stack trace at error level.
 */
package router;

import android.util.Log;

import app.util.AppContextHolder;

/**
 * description : log封装类
 */

public class RouterLog {

    public static final String tag = "e";


    public static void logDebug(String message) {
        AppContextHolder.isDebuggable();
    }

    public static void logInfo(String message) {

    }

    public static void logError(Throwable e, String errorMsg) {
        String log = errorMsg == null ? "" : errorMsg;
        Log.e(tag, log + "  " + Log.getStackTraceString(e));
    }
}
