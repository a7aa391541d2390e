// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

/** What the bridge and the event filters see of a WindVane web view. */
public interface IWVWebView {

    Context getContext();

    /** The context the view was made with (the page's activity). */
    Context _getContext();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    /** Binds a plugin instance (or, when obj is null, a new one of the registered class) under name. */
    void addJsObject(String name, Object obj);

    Object getJsObject(String name);

    View getView();

    void fireEvent(String event, String data);

    /** Loads the current page again. */
    default void refresh() {
        loadUrl(getUrl());
    }

    /** Runs action on the view's UI thread; false when it could not be queued. */
    boolean _post(Runnable action);

    /** Goes one page back in the view's history; false when there is none (the page then closes). */
    boolean back();

    void setUserAgentString(String userAgent);

    String getUserAgentString();
}
