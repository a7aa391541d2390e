package app.bridge.events;

import android.view.View;
import android.webkit.WebSettings;

import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.lib.ui.webkit.client.WebViewClientInterface;

/**
 * Deprecated view wrapper. Hosts forward onResume, onPause and onDestroy to it.
 */
@Deprecated
public interface WebViewCore {
    void loadUrl(String url);
    void setBackgroundColor(int color);
    View getView();
    void onResume();
    void onPause();
    void onDestroy();
    void addJsObserver(JsObserver observer);
    WebSettings getWebSettings();

    /** The host that hears the page's load events (errors, title, links, end of loading). */
    default void setListener(WebViewClientInterface listener) {
    }
}
