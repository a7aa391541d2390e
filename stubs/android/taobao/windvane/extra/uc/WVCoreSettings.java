// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.uc;

/** The render and GPU process policies; the system WebView keeps its own. */
public final class WVCoreSettings {

    private static int webMultiPolicy;

    private static int gpuMultiPolicy;

    private WVCoreSettings() {
    }

    public static void setWebMultiPolicy(int policy) {
        webMultiPolicy = policy;
    }

    public static int getWebMultiPolicy() {
        return webMultiPolicy;
    }

    public static void setGpuMultiPolicy(int policy) {
        gpuMultiPolicy = policy;
    }

    public static int getGpuMultiPolicy() {
        return gpuMultiPolicy;
    }
}
