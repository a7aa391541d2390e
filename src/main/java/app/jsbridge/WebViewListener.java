/*
 * Callbacks a WebView host forwards for page start, URL overriding, load progress and page finish.
 */
package app.jsbridge;

import android.webkit.WebView;

/**
 * WebView lifecycle listener
 */
public interface WebViewListener {

    void onPageStarted(WebView view, String url);

    boolean shouldOverrideUrl(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onPageFinished(WebView view);

}
