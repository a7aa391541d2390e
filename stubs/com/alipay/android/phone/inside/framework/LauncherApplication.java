// Stand-in for the Alipay inside SDK's launcher (the SDK's framework is not served): the SDK keeps the
// host app's Application here; the stand-in takes the process's current Application, as the app's own
// AppContextAccess does. No SDK init runs in this build.
package com.alipay.android.phone.inside.framework;

import android.app.Application;
import android.content.Context;

public class LauncherApplication {

    public static Application getInstance() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Application getApplication() {
        return getInstance();
    }

    public static Context getContext() {
        return getInstance();
    }
}
