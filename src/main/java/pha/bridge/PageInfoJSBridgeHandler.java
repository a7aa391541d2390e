/*
 * Answers the JS bridge call getPageProperties by passing the context and callback, with false, to
 * the inherited getLivePageProperties; any other method name goes to rejectUnknownMethod.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;

public class PageInfoJSBridgeHandler extends TabLiveFinder implements IJSBridgeHandler, IBridgeAPIHandler {

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
        // The container entry point passes null as the WindVane web view, and handle never reads
        // that argument, so both entry points behave the same.
        this.handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
        switch (method) {
            case "getPageProperties":
                getLivePageProperties(context, callback, false);
                break;
            default:
                rejectUnknownMethod(method, callback);
        }
    }
}
