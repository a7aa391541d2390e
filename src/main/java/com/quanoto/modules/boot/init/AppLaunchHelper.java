package com.quanoto.modules.boot.init;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;

/**
 * Remembers how the app was last launched: the launch page, the link it was opened with (null for
 * an icon launch) and when. SplashActivity and OuterStartAppActivity call onLaunch once each start.
 */
public class AppLaunchHelper {
    public static final AppLaunchHelper instance = new AppLaunchHelper();

    private String launchPage;
    private Uri launchUri;
    private long launchElapsed;
    private int launchCount;

    private AppLaunchHelper() {
    }

    public synchronized void onLaunch(Activity activity, Uri uri) {
        launchPage = activity != null ? activity.getClass().getName() : null;
        launchUri = uri;
        launchElapsed = SystemClock.elapsedRealtime();
        launchCount++;
    }

    public synchronized String getLaunchPage() {
        return launchPage;
    }

    public synchronized Uri getLaunchUri() {
        return launchUri;
    }

    /** Milliseconds since the last onLaunch, or -1 before the first. */
    public synchronized long getElapsedSinceLaunch() {
        return launchCount == 0 ? -1 : SystemClock.elapsedRealtime() - launchElapsed;
    }

    public synchronized int getLaunchCount() {
        return launchCount;
    }
}
