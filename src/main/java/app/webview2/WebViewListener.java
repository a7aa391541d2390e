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
}
