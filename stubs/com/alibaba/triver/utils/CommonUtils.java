// Stand-in for the Triver mini-app engine's switches: no remote config here, so the remoteLog
// white-list entry is never closed.
package com.alibaba.triver.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.util.concurrent.TimeUnit;

public class CommonUtils {
    public static boolean closeRemoteLogWhite() {
        return false;
    }

    // The switches below are remote config in the engine; with none here nothing is closed or
    // turned on.

    /** Whether the forced appx update check before launch is switched off. */
    public static boolean closeAppxForceUndate() {
        return false;
    }

    /** Whether preloading the appx framework is switched off. */
    public static boolean closeAppxPreload() {
        return false;
    }

    /** Whether opening an app offline after an update error is switched off. */
    public static boolean closeOfflineOpen() {
        return false;
    }

    /** Whether the whole preload scheduler is switched off. */
    public static boolean closePreloadScheduler() {
        return false;
    }

    /** Whether preloading at the given point (a PreloadScheduler.PointType) is switched off. */
    public static boolean closePreloadSchedulerPoints(Enum<?> pointType) {
        return false;
    }

    /** Whether the named preload job is switched off. */
    public static boolean closePreloadSchedulerJob(String jobName) {
        return false;
    }

    /** Whether the app version stored in the db is the developer version. */
    public static boolean useDeveloperVersionForDB() {
        return false;
    }

    /** Whether the tools float view is shown in release builds too. */
    public static boolean isShowFlowViewForRelease() {
        return false;
    }

    /**
     * Seconds an unused app info may stay cached; also the least time between two clean-ups
     * (one day).
     */
    public static long getCacheClearCheckTime() {
        return TimeUnit.DAYS.toSeconds(1L);
    }

    /** True when the host app is a debuggable build. */
    public static boolean isApkDebug() {
        RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class);
        return environment != null && isApkDebug(environment.getApplicationContext());
    }

    /** True when the app of the given context is a debuggable build. */
    public static boolean isApkDebug(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Density-independent pixels to pixels, with the display density. */
    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
