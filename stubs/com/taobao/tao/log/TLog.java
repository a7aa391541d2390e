// Stand-in for the TLog remote-log SDK (com.taobao.tao.log); writes to android.util.Log only.
package com.taobao.tao.log;

import android.util.Log;

/**
 * Joins the non-empty message parts with single spaces; a null tag, or a null message in the
 * Throwable overloads, is logged as the text null.
 */
public final class TLog {

    private TLog() {
    }

    private static String join(String[] parts) {
        if (parts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    public static void logv(String tag, String... msgs) {
        Log.v(String.valueOf(tag), join(msgs));
    }

    public static void logd(String tag, String... msgs) {
        Log.d(String.valueOf(tag), join(msgs));
    }

    public static void logi(String tag, String... msgs) {
        Log.i(String.valueOf(tag), join(msgs));
    }

    public static void logw(String tag, String... msgs) {
        Log.w(String.valueOf(tag), join(msgs));
    }

    public static void logw(String tag, String msg, Throwable t) {
        Log.w(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void loge(String tag, String... msgs) {
        Log.e(String.valueOf(tag), join(msgs));
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }
}
