/*
 * Handles the page's "insidePayResult" call by wrapping the bridge handler and callback id in a
 * JsBridgeCallback and passing it to startLoop on a new InsideManager.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.pay.paycode.InsideManager;
import lib.kaola.app.pay.paycode.bridge.JsBridgeCallback;

public final class JsObserverInsideLoop implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-638588710);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, final JSONObject webParams, final ContextJsonCallback handler) {
        // webParams is ignored, and each call creates its own manager, so nothing is shared
        // between two calls from this observer.
        new InsideManager(context).startLoop(new JsBridgeCallback(handler, callbackId));
    }

    @Override
    public String getJsMethod() {
        return "insidePayResult";
    }
}
