package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;

/**
 * The bridge handler of the "PHA" module (the old PHAJSBridge calls and the worker's "PHA.x" calls).
 * No method of the module is known to the app, so every call is answered as a method that does not
 * exist; a call made without a callback gets no answer.
 */
public class PHAHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params,
                               IDataCallback<String> callback) {
        handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params,
                       IDataCallback<String> callback) {
        if (callback != null) {
            defaultHandle(method, callback);
        }
    }
}
