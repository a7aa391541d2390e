/*
 * Loads the race native library once, when the class is first initialized. initialize() only
 * reports the result, and sThrowable holds the load error or stays null.
 */
package com.taobao.android.librace;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RaceLoader {
    private static boolean sLibraryLoaded  = false;
    public static Throwable sThrowable = null;

    static {
        ReportUtil.addClassCallTime(-667785392);
        try {
            System.loadLibrary("race");
            sLibraryLoaded = true;
        } catch (Throwable e) {
            Log.e("RaceLoader", "Load Race library error ", e);
            sThrowable = e;
            sLibraryLoaded = false;
        }
    }

    public static boolean initialize() {
        return sLibraryLoaded;
    }
}
