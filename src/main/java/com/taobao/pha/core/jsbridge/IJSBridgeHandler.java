/*
 * Contract for dispatching a named bridge method on a WindVane web view, given the raw argument
 * string and a callback for the string result.
 */
package com.taobao.pha.core.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;

/**
 * JSBridgeHandler 规范接口
 */
public interface IJSBridgeHandler {
    void handle(Context context, IWVWebView webView, String method, String dataString,
                IDataCallback<String> dataCallback);
}
