package app.webview2;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Adds page lifecycle callbacks to the base listener. shouldOverrideUrlLoading only notifies and
 * cannot block a load.
 */
public interface WebViewListener extends app.jsbridge.WebViewListener {

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onReceivedError(String errorCode, String description);

    void onPageRefresh();

    void onProgressChanged2(WebView webView, int newProgress);

    void shouldOverrideUrlLoading(String url);

    void onPageFinished(WebView webView, String url);

    void onPageCancelled();

    void onVisibilityChanged(boolean isVisible);

    /** The page's progress passed the host's threshold (once per page). */
    default void onProgressThreshold(WebView webView, int newProgress) {
    }

    /** The page's title arrived. */
    default void onReceivedTitle(WebView webView, String title) {
    }

    /** The page that is showing failed to load. */
    default void onPageError(WebView webView) {
    }

    /** A user-touched URL: true when the listener handled it itself. */
    default boolean handleOverrideUrl(WebView webView, String url) {
        return false;
    }
}
