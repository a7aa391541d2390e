// Stand-in for Tinker's service helpers (com.tencent.tinker.lib.util.TinkerServiceInternals; Tinker
// gets stand-ins). There is no patch process to kill.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {

    public static void killTinkerPatchServiceProcess(Context context) {
    }

    public static boolean isTinkerPatchServiceRunning(Context context) {
        return false;
    }
}
