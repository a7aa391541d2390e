// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: page data is kept as given; nothing is parsed
// from the server protocol and nothing is requested.
package com.taobao.android.ultron.common.utils;

import android.util.Log;

public final class UnifyLog {

    private UnifyLog() {
    }

    private static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (String m : msgs) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(m);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, String... msgs) {
        Log.d(String.valueOf(tag), join(msgs));
    }

    public static void i(String tag, String... msgs) {
        Log.i(String.valueOf(tag), join(msgs));
    }

    public static void w(String tag, String... msgs) {
        Log.w(String.valueOf(tag), join(msgs));
    }

    public static void e(String tag, String... msgs) {
        Log.e(String.valueOf(tag), join(msgs));
    }
}
