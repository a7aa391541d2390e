package webclient;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.jsbridge.WebViewListener;

/**
 * A WebViewListener whose callbacks all do nothing by default, plus the richer page events a
 * web view page may override one by one. The four calls of WebViewListener are passed on to
 * onPageStarted(view, url, null), onOverrideUrlLoading, onProgressChanged and
 * onPageFinished(view, view's url).
 */
public abstract class WebViewClientAdapter implements WebViewListener {

    @Override
    public void onPageStarted(WebView view, String url) {
        onPageStarted(view, url, null);
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return onOverrideUrlLoading(view, url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onPageFinished(WebView view) {
        onPageFinished(view, view != null ? view.getUrl() : null);
    }

    /** The page's JS bridge is ready to take events. */
    public void onJsReady() {
    }

    public void onStateChanged(boolean changed) {
    }

    /** True when the url was handled here and the web view must not load it. */
    public boolean onOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageVisible(WebView view) {
    }

    public void onReceivedMessage(String key, String value) {
    }

    public void onReceivedError(WebView view, int errorCode) {
    }

    public void onPageClosed() {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void shouldOverrideUrlLoading(String url) {
    }
}
