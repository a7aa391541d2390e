/*
 * Forwards WindVane page events to a container's IWebViewClient only when they come from that
 * container's own inner web view. Events from any other web view are ignored, as are events
 * arriving while the container has none. The source is cast to WebView before forwarding.
 */
package core.lib.web.view.client;

import android.taobao.windvane.service.WVWebViewClientFilter;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.WebView;

import core.lib.web.bridge.container.IWebContainer;

/**
 * Hands the page events of a container's own web view to the container's client; other web views' events pass by.
 */
public class KlwvWebViewClientFilter extends WVWebViewClientFilter {

    private final IWebContainer container;

    public KlwvWebViewClientFilter(IWebContainer container) {
        this.container = container;
    }

    private boolean isOwn(IWVWebView webView) {
        // An identity check against the web view the container holds at event time, so swapping
        // the container's web view redirects the filter with no re-registration; a null source
        // never matches.
        return webView != null && webView == container.getInnerWebView();
    }

    @Override
    public void onPageStarted(IWVWebView webView, String url) {
        if (isOwn(webView)) {
            container.getIWebViewClient().onPageStarted((WebView) webView, url, null);
        }
    }

    @Override
    public void onPageFinished(IWVWebView webView, String url) {
        if (isOwn(webView)) {
            container.getIWebViewClient().onPageFinished((WebView) webView, 100);
        }
    }

    @Override
    public void onReceivedError(IWVWebView webView, int errorCode, String description, String failingUrl) {
        if (isOwn(webView)) {
            container.getIWebViewClient().onReceivedError((WebView) webView);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWVWebView webView, String url) {
        // For a foreign web view this answers false without asking the client.
        return isOwn(webView) && container.getIWebViewClient().shouldOverrideUrlLoading((WebView) webView, url);
    }
}
