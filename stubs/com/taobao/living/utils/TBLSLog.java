// Stand-in for the log helper of the Taobao live-streaming media SDK (com.taobao.living.utils.TBLSLog):
// the parts of a message are joined and written to android.util.Log; a Throwable part is logged as such.
package com.taobao.living.utils;

import android.util.Log;

public final class TBLSLog {

    private TBLSLog() {
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts), throwable(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts), throwable(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts), throwable(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts), throwable(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (!(part instanceof Throwable)) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    private static Throwable throwable(Object[] parts) {
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    return (Throwable) part;
                }
            }
        }
        return null;
    }
}
