/*
 * Callbacks a web container gets about its page's loading. KlwvWebViewClientFilter forwards page
 * start (with a null favicon), page finish (always as progress 100), errors and override checks
 * here.
 */
package core.lib.biz.webview.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What a web container hears of its page's loading.
 */
public interface IWebViewClient {

    void beforeLoadUrl(String from, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, int progress);

    void onPageReallyFinish(WebView webView, String url);

    void onProgressChanged(WebView webView, int progress);

    void onReceivedError(WebView webView);

    void onReceivedTitle(WebView webView, String title);

    /**
     * KlwvWebViewClientFilter returns this result as its own answer for the container's own web
     * view.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void shouldOverrideUrlLoading(String url);
}
