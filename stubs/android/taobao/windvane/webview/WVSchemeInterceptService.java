// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.webview;

/** Holds the one URL interceptor that web views ask before they load. */
public class WVSchemeInterceptService {

    private static volatile WVSchemeIntercepterInterface intercepter;

    public static void registerWVURLintercepter(WVSchemeIntercepterInterface i) {
        intercepter = i;
    }

    public static WVSchemeIntercepterInterface getWVSchemeIntercepter() {
        return intercepter;
    }
}
