// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;

/** An event listener in the shape of a WebViewClient: it turns the page events into these calls. */
public class WVWebViewClientFilter implements WVEventListener {

    public void onPageStarted(IWVWebView webView, String url) {
    }

    public void onPageFinished(IWVWebView webView, String url) {
    }

    public void onReceivedError(IWVWebView webView, int errorCode, String description, String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(IWVWebView webView, String url) {
        return false;
    }

    public WVWrapWebResourceResponse shouldInterceptRequest(IWVWebView webView, String url) {
        return null;
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext ctx, Object... args) {
        WVEventResult result = new WVEventResult(false);
        switch (id) {
            case 1001:
                onPageStarted(ctx.webView, ctx.url);
                break;
            case 1002:
                onPageFinished(ctx.webView, ctx.url);
                break;
            case 1003:
                result.isSuccess = shouldOverrideUrlLoading(ctx.webView, ctx.url);
                break;
            case 1004:
            case 1008:
                WVWrapWebResourceResponse r = shouldInterceptRequest(ctx.webView, ctx.url);
                if (r != null) {
                    result.isSuccess = true;
                    result.resultObj = r;
                }
                break;
            case 1005:
                onReceivedError(ctx.webView, ((Integer) args[0]).intValue(), (String) args[1], (String) args[2]);
                break;
            default:
                return null;
        }
        return result;
    }
}
