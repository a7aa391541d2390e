/*
 * Adapts a jsbridge WebViewListener to the wider webview2 listener interface. Only the
 * single-argument onPageFinished, onProgressChanged and shouldOverrideUrl reach the wrapped
 * listener. Every other declared callback does nothing, and the interface's default methods are
 * not overridden.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class WebViewDelegate implements WebViewListener {
    /**
     * The three forwarding methods call this without a null check.
     */
    public app.jsbridge.WebViewListener delegate;

    public WebViewDelegate(app.jsbridge.WebViewListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPageStarted(WebView webView, String url) {

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView webView) {
        delegate.onPageFinished(webView);
    }

    @Override
    public void onReceivedError(String errorCode, String description) {

    }

    @Override
    public void onPageRefresh() {

    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        delegate.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onProgressChanged2(WebView webView, int newProgress) {

    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        // Returns whatever the wrapped listener decides for this URL.
        return delegate.shouldOverrideUrl(webView, url);
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onPageCancelled() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }
}
