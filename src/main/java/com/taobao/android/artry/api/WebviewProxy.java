/*
 * Stores one static WebviewHelper that callers set and read. Through it, code gets an IWVWebView
 * for a context and that web view's Android View, sets its background colour, or destroys it. The
 * proxy itself only holds the helper.
 */
package com.taobao.android.artry.api;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebviewProxy {
    /**
     * Null until setWebviewHelper is called, and getWebviewHelper returns it as stored.
     */
    private static WebviewHelper webviewHelper;

    static {
        ReportUtil.addClassCallTime(1574544898);
    }

    public static WebviewHelper getWebviewHelper() {
        return webviewHelper;
    }

    public static void setWebviewHelper(WebviewHelper webviewHelper) {
        WebviewProxy.webviewHelper = webviewHelper;
    }

    public interface WebviewHelper {
        IWVWebView getWebview(Context context);

        View getView(IWVWebView webview);

        void setBackgroundColor(int color, IWVWebView webView);

        void destroy(IWVWebView webView);
    }
}
