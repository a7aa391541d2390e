// Stand-in for the URS SDK's log (com.netease.loginapi): writes to the log.
package com.netease.loginapi;

import android.util.Log;

public final class NELog {
    private NELog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
