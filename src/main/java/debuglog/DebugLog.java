/*
 * Debug logging gated by AppConfig2's debugEnabled flag. The flag is read on every call, so
 * changing it takes effect at once. When it is on, logTagged and logDebug write at error level,
 * and logDebug always uses one fixed tag.
 */
package debuglog;

import android.util.Log;

import config.AppConfig2;

public class DebugLog {

    public static void logTagged(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }

        Log.e(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        isDebugEnabled();
    }

    public static void logInfo(String tag, String msg) {
        isDebugEnabled();
    }

    public static void logDebug(String msg) {
        if (!isDebugEnabled()) {
            return;
        }

        Log.e("HomeDebugLog", msg);
    }

    public static void logTrace(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("----> ").append(msg).append("----> ");
    }

    public static boolean isDebugEnabled() {
        return AppConfig2.getInstance().debugEnabled;
    }
}
