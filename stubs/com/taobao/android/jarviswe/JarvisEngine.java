// Stand-in for the Jarvis (on-device decision engine) SDK entry point. It runs no models: every
// triggered action is answered with an error report.
package com.taobao.android.jarviswe;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Map;

import app.util.AppContextHolder;
import com.taobao.android.jarviswe.runner.DagResultListener;

public class JarvisEngine {

    private static final JarvisEngine INSTANCE = new JarvisEngine();

    private Object debugConfig;

    private JarvisEngine() {
    }

    public static JarvisEngine getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getAppContext();
    }

    /** The app's version name, or "" when it cannot be read. */
    public String getAppVersion() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The beta-ratio config; the stand-in has none. */
    public String getRatioV2() {
        return null;
    }

    /** Keeps the debug config (a JarvisDebugConfig) the debug screen hands over. */
    public void setDebugConfig(Object debugConfig) {
        this.debugConfig = debugConfig;
    }

    public Object getDebugConfig() {
        return debugConfig;
    }

    /** No model runs here: the listener, if any, hears an error report at once. */
    public void triggerAction(String pageName, String eventName, Map<String, ?> inputData, DagResultListener listener) {
        if (listener != null) {
            listener.errorReport(pageName, eventName, "no on-device model engine in this build");
        }
    }
}
