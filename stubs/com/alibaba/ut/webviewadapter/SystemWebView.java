// Stand-in for the UT analytics WebView adapter (com.alibaba.ut.webviewadapter.SystemWebView):
// wraps a platform WebView so that the UT page bridge can call into the page.
package com.alibaba.ut.webviewadapter;

import android.webkit.WebView;

public class SystemWebView {

    private final WebView webView;

    public SystemWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
