package com.quanoto.modules.webview.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.lib.ui.webkit.client.WebViewClientInterface;

/**
 * The page callbacks that a tab or detail web view hands to QuanotoWebview: its users override
 * shouldOverrideUrlLoading, onReceivedError, onReceivedTitle and onPageFinished(view, progress);
 * the other callbacks do nothing.
 */
public interface WebViewClientListener extends WebViewClientInterface {

    @Override
    boolean shouldOverrideUrlLoading(WebView view, String url);

    @Override
    void onReceivedError(WebView view);

    @Override
    void onReceivedTitle(WebView view, String title);

    @Override
    void onPageFinished(WebView view, int progress);

    @Override
    default void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    default void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    default void shouldOverrideUrlLoading(String url) {
    }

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
}
