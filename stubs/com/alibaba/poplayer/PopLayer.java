// Stand-in for the core of the PopLayer SDK of Alibaba (com.alibaba.poplayer), which shows
// server-configured pop-up layers over pages. No layer configs are loaded here, so nothing pops
// up; the hooks the app calls are kept.
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Set;

public class PopLayer {

    /** An Activity so marked pops layers only when asked to (never on its own). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupOnlyManually {
    }

    /** An Activity so marked lets its fragments count as pages of their own. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }

    public static final String VERSION = "1.0.0";

    private static volatile PopLayer reference;

    private final Object faceAdapter;
    private final Object configAdapter;
    private final Object layerMgrAdapter;
    private Application app;
    private boolean debug;
    private boolean trackLogMode;

    /**
     * The adapters of the app (face, config, layer manager); the two in between are unused and
     * may be null.
     */
    public PopLayer(Object faceAdapter, Object configAdapter, Object unused1, Object unused2,
                    Object layerMgrAdapter) {
        this.faceAdapter = faceAdapter;
        this.configAdapter = configAdapter;
        this.layerMgrAdapter = layerMgrAdapter;
        reference = this;
    }

    public static PopLayer getReference() {
        return reference;
    }

    public void setup(Application application, boolean isDebug) {
        this.app = application;
        this.debug = isDebug;
        reference = this;
    }

    public Application getApp() {
        return app;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getVersion() {
        return VERSION;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    public void switchTrackLogMode(boolean on) {
        this.trackLogMode = on;
    }

    /** The page key of an Activity: its class name. */
    public String getActivityInfo(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }

    /** True in the app's main process (whose name is the package name). */
    public boolean isMainProcess() {
        if (app == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == pid) {
                    return app.getPackageName().equals(p.processName);
                }
            }
        }
        return true;
    }

    /** Configs changed on disk would be reloaded here; no configs are used, so nothing happens. */
    public void initCacheConfigIncrementalAsync(int domain, Set<String> updatedKeys) {
    }
}
