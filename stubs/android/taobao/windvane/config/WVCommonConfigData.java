// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.config;

/** WindVane's common switches. */
public class WVCommonConfigData {
    public double ucsdk_alinetwork_rate;
    public double ucsdk_image_strategy_rate;
    public boolean useSystemWebView = true;
}
