// Stand-in for the core of the PopLayer SDK of Alibaba (com.alibaba.poplayer), which shows
// server-configured pop-up layers over pages. No layer configs are loaded here, so nothing pops
// up; the hooks the app calls are kept.
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.ILogAdapter;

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

    /** Makes the pop-up view of a view type (e.g. "webview", "image"), or null. */
    public interface ViewTypeFactory {
        PopLayerBaseView create(Context context, String type);
    }

    private final IFaceAdapter faceAdapter;
    private final IConfigAdapter configAdapter;
    private final ILayerMgrAdapter layerMgrAdapter;
    private ILogAdapter logAdapter;
    private ViewTypeFactory viewTypeFactory;
    private List<String> trackedViewTypes;
    private String defaultViewType;
    private Application app;
    private boolean debug;
    private boolean trackLogMode;

    /**
     * The adapters of the app (face, config, layer manager); the two in between are unused and
     * may be null.
     */
    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter configAdapter, Object unused1, Object unused2,
                    ILayerMgrAdapter layerMgrAdapter) {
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

    public IFaceAdapter getFaceAdapter() {
        return faceAdapter;
    }

    public IConfigAdapter getConfigAdapter() {
        return configAdapter;
    }

    public ILayerMgrAdapter getLayerMgrAdapter() {
        return layerMgrAdapter;
    }

    public void registerLogAdapter(ILogAdapter adapter) {
        this.logAdapter = adapter;
    }

    public ILogAdapter getLogAdapter() {
        return logAdapter;
    }

    /** Keeps the app's view factory; no layer is ever popped, so it is not called here. */
    public void registerViewType(ViewTypeFactory factory, List<String> trackedTypes, String defaultType) {
        this.viewTypeFactory = factory;
        this.trackedViewTypes = trackedTypes;
        this.defaultViewType = defaultType;
    }

    public ViewTypeFactory getViewTypeFactory() {
        return viewTypeFactory;
    }

    /** Opens a url through the app's face adapter. */
    public void navToUrl(Context context, String url) {
        if (faceAdapter != null) {
            faceAdapter.navToUrl(context, url);
        }
    }

    /** A config update would be fetched here; no configs are used, so nothing happens. */
    public void updateCacheConfigAsync(int domain, String version) {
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
