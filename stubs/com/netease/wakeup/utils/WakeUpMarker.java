// Stand-in for the NetEase wake-up SDK's marker (com.netease.wakeup.utils.WakeUpMarker).
// Marks that this process has been woken up: the id of the marked process is kept in the app's
// preferences, so a later wake-up of the same process is skipped and a new process is woken again.
package com.netease.wakeup.utils;

import android.content.Context;
import android.os.Process;

public class WakeUpMarker {
    private static final String PREFS = "netease_wakeup";
    private static final String KEY_PID = "marked_pid";

    public static boolean isMarked(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_PID, -1) == Process.myPid();
    }

    public static void mark(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_PID, Process.myPid()).apply();
    }
}
