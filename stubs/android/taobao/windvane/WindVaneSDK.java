// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.util.TaoLog;

/** Starts WindVane: keeps the context, the environment and the app's key and version. */
public final class WindVaneSDK {

    private static volatile boolean initialized;

    private WindVaneSDK() {
    }

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static void init(Context context, WVAppParams params) {
        GlobalConfig.context = context;
        if (context instanceof Application) {
            GlobalConfig.application = (Application) context;
        } else if (context != null && context.getApplicationContext() instanceof Application) {
            GlobalConfig.application = (Application) context.getApplicationContext();
        }
        if (params != null) {
            GlobalConfig.appKey = params.appKey;
            GlobalConfig.appVersion = params.appVersion;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
