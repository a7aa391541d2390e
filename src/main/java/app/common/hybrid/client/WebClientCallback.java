package app.common.hybrid.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.lib.ui.webkit.client.WebViewClientInterface;

/**
 * A web view's load events for a host that follows only errors, titles, links and the end of
 * loading; the rest are left as they are.
 */
public interface WebClientCallback extends WebViewClientInterface {

    @Override
    default void beforeLoadUrl(String url, String refer) {
    }

    @Override
    default void closeWeb(boolean isRedirect) {
    }

    @Override
    default void resetState() {
    }

    @Override
    default void onPageReallyFinish(WebView view, String url) {
    }

    @Override
    default void onJsReady() {
    }

    @Override
    default void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    default void onPageRefresh() {
    }

    @Override
    default void onProgressChanged2(WebView webView, int newProgress) {
    }

    @Override
    default void shouldOverrideUrlLoading(String url) {
    }

    @Override
    default void onPageCancelled() {
    }

    @Override
    default void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    default void onProgressChanged(WebView view, int newProgress) {
    }
}
