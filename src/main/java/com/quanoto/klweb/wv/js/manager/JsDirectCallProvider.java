/*
 * Answers a fixed set of bridge actions natively, without a page's bridge manager. A single
 * instance, created on first use through the holder class, keeps a map from action name to
 * JsObserver. JsBridgePlugin calls hasObserver and, on a match, invokeObserver. That method runs
 * the observer and relays its JSON result to the WindVane callback through dispatchResult.
 */
package com.quanoto.klweb.wv.js.manager;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.directcall.JsObserverGetImmersiveSupportDC;
import com.quanoto.modules.jsbridge.directcall.JsObserverGetStatusBarHeightObserverDC;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import java.util.HashMap;
import java.util.Map;

import app.log.KLog;
import app.log2.ErrorReporter;

public class JsDirectCallProvider {


    /**
     * Filled once in the constructor with two entries; lookups use the exact action name.
     */
    public Map<String, JsObserver> observers;

    public JsDirectCallProvider() {
        this.observers = new HashMap<>(8);
        this.observers.put("getImmersiveSupport", new JsObserverGetImmersiveSupportDC());
        this.observers.put("getStatusBarHeight", new JsObserverGetStatusBarHeightObserverDC());
    }

    /**
     * The nested holder delays creation until getInstance first runs, and JVM class initialisation
     * makes that creation happen once.
     */
    public static class SingletonHolder {
        public static final JsDirectCallProvider INSTANCE = new JsDirectCallProvider();

        public static JsDirectCallProvider getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static JsDirectCallProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean hasObserver(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        JsObserver observer = observers.get(action);
        return observer != null;
    }

    /**
     * Callers must check hasObserver first: for an unknown action, observer is null and onEvent
     * throws. When parsing the argument gives null, an empty object is used. The result lambda
     * forwards whatever the observer answers to the same WindVane callback.
     */
    public void invokeObserver(String action, String argument, WVCallBackContext callContext) {
        JsObserver observer = observers.get(action);
        JSONObject arguments = JSON.parseObject(argument);
        if (arguments == null) {
            arguments = new JSONObject();
        }
        observer.onEvent(callContext.getWebview().getContext(), -1, arguments,
                (context, i, jsonObject) -> dispatchResult(callContext, context, i, jsonObject));
    }

    /**
     * Sends the JSON text, or an empty string for null. If sending fails, the exception is
     * reported and an error callback is sent.
     */
    public static void dispatchResult(WVCallBackContext webCallBackContext, Context context, int i, JSONObject jsonObject) {
        try {
            if (webCallBackContext != null) {
                KLog.errorFormatted("KLWeb", "WebJsManagerV2", "KLJsDirectCallFunctionProvider callback: %s", webCallBackContext);
                webCallBackContext.success(jsonObject == null ? "" : jsonObject.toString());
            }
            KLog.errorFormatted("KLWeb", "WebJsManagerV2", "KLJsDirectCallFunctionProvider onCallback: %s ", jsonObject == null ? "null" : jsonObject.toString());
        } catch (Exception e) {
            ErrorReporter.upload(e);
            if (webCallBackContext != null) {
                webCallBackContext.error();
            }
        }
    }
}
