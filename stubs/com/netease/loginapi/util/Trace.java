// Stand-in for the URS SDK's debug trace (com.netease.loginapi.util): writes to the log.
package com.netease.loginapi.util;

import android.util.Log;

public final class Trace {
    private Trace() {
    }

    public static void p(Class<?> type, String format, Object... args) {
        Log.d(type.getSimpleName(), args.length == 0 ? format : String.format(format, args));
    }

    public static void p(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
