/*
 * Handles the setBackStep bridge call by passing the page's "step" number to the host it was built
 * with. A WebViewHost, when present, wins over the WebContainer's bridge delegate, and with
 * neither the callback gets a failure. If reading or applying the step throws, the same host order
 * is tried again with a step of 1 and success is still reported. The page therefore sees a failure
 * only when no host can take the value.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.WebViewHost;

import app.log2.ErrorReporter;
import app.webcontainer.WebContainer;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

public class SetBackStepObserver implements JsObserver {

    private WebViewHost mWebUIBase;
    private WebContainer iklWebContainer;

    public SetBackStepObserver(WebViewHost webUIBase) {
        mWebUIBase = webUIBase;
    }

    /**
     * Either argument may be null; onEvent checks them in this order and uses the first one it
     * can.
     */
    public SetBackStepObserver(WebViewHost webUIBase, WebContainer iklWebContainer) {
        this.iklWebContainer = iklWebContainer;
        mWebUIBase = webUIBase;
    }

    @Override
    public String getJsMethod() {
        return "setBackStep";
    }

    @Override
    public void onEvent(final Context context, final int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            if (mWebUIBase != null) {
                // A null data object throws here and moves control to the catch block's fallback.
                mWebUIBase.setBackStep(data.getInteger("step"));
                if (callback != null) {
                    callback.onCallback(context, requestId, JsResponses.successResult());
                }
            } else if (iklWebContainer != null && iklWebContainer.getWebBridgeFunctionDelegate() != null) {
                iklWebContainer.getWebBridgeFunctionDelegate().onWebStateChanged(data.getInteger("step"));
                if (callback != null) {
                    callback.onCallback(context, requestId, JsResponses.successResult());
                }
            } else if (callback != null) {
                callback.onCallback(context, requestId, JsResponses.failResult("container not support function"));
            }
        } catch (Exception e) {
            // Fallback path: the same host choice is made again, but the step is forced to 1.
            ErrorReporter.printIfDebug(e);
            if (mWebUIBase != null) {
                mWebUIBase.setBackStep(1);
                if (callback != null) {
                    callback.onCallback(context, requestId, JsResponses.successResult());
                }
            } else if (iklWebContainer != null && iklWebContainer.getWebBridgeFunctionDelegate() != null) {
                iklWebContainer.getWebBridgeFunctionDelegate().onWebStateChanged(1);
                if (callback != null) {
                    callback.onCallback(context, requestId, JsResponses.successResult());
                }
            } else if (callback != null) {
                // Reached only when neither host is usable, so the page gets the exception's
                // message.
                callback.onCallback(context, requestId, JsResponses.failResult(e.getMessage()));
            }
        }
    }
}
