// Stand-in for the NetEase wake-up SDK's logger (com.netease.wakeup.utils.WakeUpLog).
// Writes to the Android log, and only while debug is on (WakeUpManager.setDebug).
package com.netease.wakeup.utils;

import android.util.Log;

public class WakeUpLog {
    public static boolean debug;

    public static void log(String message) {
        if (debug) {
            Log.d("WakeUp", message);
        }
    }
}
