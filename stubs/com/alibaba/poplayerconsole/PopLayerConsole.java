// Stand-in for the PopLayer SDK's on-screen debug console (com.alibaba.poplayerconsole.PopLayerConsole).
// There is no console window: lines go to android.util.Log.
package com.alibaba.poplayerconsole;

import android.util.Log;

import com.alibaba.poplayer.utils.ConsoleLogger;

public final class PopLayerConsole {

    private static final String TAG = "PopLayerConsole";

    private PopLayerConsole() {
    }

    public static void print(String message, ConsoleLogger.Level level) {
        int priority;
        switch (level == null ? ConsoleLogger.Level.I : level) {
            case V: priority = Log.VERBOSE; break;
            case D: priority = Log.DEBUG; break;
            case W: priority = Log.WARN; break;
            case E: priority = Log.ERROR; break;
            default: priority = Log.INFO; break;
        }
        Log.println(priority, TAG, message == null ? "null" : message);
    }
}
