// Stand-in for the logger of the ACCS push-channel SDK (com.taobao.accs); writes to android.util.Log.
package com.taobao.accs.utl;

import android.util.Log;

public final class ALog {

    private ALog() {
    }

    private static String join(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (kv != null) {
            for (Object o : kv) {
                sb.append(' ').append(o);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... kv) {
        Log.d(String.valueOf(tag), join(msg, kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        Log.i(String.valueOf(tag), join(msg, kv));
    }

    public static void w(String tag, String msg, Object... kv) {
        Log.w(String.valueOf(tag), join(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(String.valueOf(tag), join(msg, kv));
    }

    public static void e(String tag, String msg, Throwable t, Object... kv) {
        Log.e(String.valueOf(tag), join(msg, kv), t);
    }
}
