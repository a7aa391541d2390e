// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.config;

/** Holds the common switches. */
public class WVCommonConfig {
    public static WVCommonConfigData commonConfig = new WVCommonConfigData();
}
