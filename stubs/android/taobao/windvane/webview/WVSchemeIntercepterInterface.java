// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.webview;

/** Rewrites a URL before the web view loads it. */
public interface WVSchemeIntercepterInterface {

    String dealUrlScheme(String url);
}
