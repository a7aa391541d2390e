/*
 * Sends crash monitor events through TrackHelper, tagged appCrash or h5Crash. reportCrashIfRecent
 * sends only within 10 seconds of the last recordCrashTime call.
 */
package app.crash;

import app.util.AppContextHolder;

import com.quanoto.modules.track.TrackHelper;

public class CrashRecorder {
    public static long lastCrashTime = 0;

    public static void reportCrashIfRecent(String type, boolean fromLocale) {
        // While lastCrashTime is still 0 the difference is huge, so nothing is sent until
        // recordCrashTime has run.
        if (System.currentTimeMillis() - lastCrashTime <= 10000) {
            reportCrash(type, fromLocale);
        }
    }

    public static void reportCrash(String type, boolean fromLocale) {
        TrackHelper.sendMonitor(AppContextHolder.context, "app", fromLocale ? "appCrash" : "h5Crash", "", "", type, false);
    }

    public static void recordCrashTime() {
        lastCrashTime = System.currentTimeMillis();
    }
}
