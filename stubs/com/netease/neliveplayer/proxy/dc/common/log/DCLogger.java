// Stand-in for the NetEase live player's data-collection logger: writes to logcat.
package com.netease.neliveplayer.proxy.dc.common.log;

import android.util.Log;

public class DCLogger {
    public static void log(String msg) {
        Log.i("NELP_DC", String.valueOf(msg));
    }
}
