// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.monitor;

/** WindVane's metrics collection: nothing is collected here. */
public final class WVMonitor {

    private WVMonitor() {
    }

    public static void init() {
    }
}
