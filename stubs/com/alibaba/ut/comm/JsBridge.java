// Stand-in for the UT analytics page bridge (com.alibaba.ut.comm.JsBridge), bound as "UT4Aplus":
// page hits are taken and dropped, nothing is uploaded.
package com.alibaba.ut.comm;

import android.webkit.JavascriptInterface;

public class JsBridge {

    private final Object webView;

    public JsBridge(Object webView) {
        this.webView = webView;
    }

    /** A page's tracking hit (JSON text): not sent anywhere. */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public String h5UT(String data) {
        return "{}";
    }

    /** Calls a UT page function (e.g. "Aplus4UT.onPageShow"): no analytics page runs here, nothing is sent. */
    public static void nativeToJs(com.alibaba.ut.webviewadapter.SystemWebView webView, String method, String param) {
    }
}
