// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.config;

import android.app.Application;
import android.content.Context;

/** WindVane's process-wide settings. */
public class GlobalConfig {
    public static Context context;
    public static Application application;
    public static EnvEnum env = EnvEnum.ONLINE;
    public static String zType;
    public static String appKey;
    public static String appVersion;
}
