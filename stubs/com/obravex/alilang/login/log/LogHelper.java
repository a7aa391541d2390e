// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.log;

import android.util.Log;

/** The SDK's log: its tag per class, and the debug and error marks its pages leave. */
public final class LogHelper {
    private LogHelper() {
    }

    public static String makeLogTag(Class<?> cls) {
        return "AliLang_" + cls.getSimpleName();
    }

    public static void logDebug() {
        Log.d("AliLang", "debug");
    }

    public static void logError() {
        Log.e("AliLang", "error");
    }
}
