/*
 * Contract for running one bridge API call: it receives the caller's Context, the web view, a
 * callback token and JSON-encoded arguments, and reports its outcome through dataCallback.
 */
package com.taobao.pha.core.jsbridge;

import android.content.Context;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IWebView;

/**
 * @description： Bridge API Handler的规范接口
 */
public interface IBridgeAPIHandler {
    void executeHandler(Context context, IWebView webView, String callbackToken, String jsonData,
                        IDataCallback<String> dataCallback);
}
