// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.uc;

/** The UC core's network settings: retries and timeouts in ms. */
public final class AliRequestAdapter {

    public static int retryTimes;

    public static int readTimeout;

    public static int connectTimeout;

    private AliRequestAdapter() {
    }
}
