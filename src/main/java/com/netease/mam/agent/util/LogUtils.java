/*
 * Logging helpers for the agent; logInfo sends non-null text to Android's info log under the MAM
 * tag.
 */
package com.netease.mam.agent.util;

import android.util.Log;

import com.netease.mam.agent.MamAgent;

public class LogUtils {

    private static final String LOG_TAG = "MAM";

    public static void logConsole(String log) {

        if (MamAgent.get()!=null&&MamAgent.get().getConfig().isDebug() && log == null) {
        }
    }

    public static void logInfo(String log) {
        if (log != null) {
            Log.i(LOG_TAG, log);
        }
    }
}
