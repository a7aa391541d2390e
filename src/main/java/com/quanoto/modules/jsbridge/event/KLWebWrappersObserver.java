/*
 * Bridges the "KLEvneLor" JS method from a KLWebViewEvneLor to PopLayerBridge. onEvent reads
 * "action" and "params" from the arguments. It then calls the bridge method whose name matches the
 * action, or reports "unknown action!". A new bridge is built for each call from the context, the
 * layer, the message id and the callback, so replies go back through that bridge.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.klpoplayer.layer.KLWebViewEvneLor;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.base.PopLayerBridge;
import net.melsatia.ContextJsonCallback;

import java.lang.ref.WeakReference;

/**
 * Routes KLEvneLor calls from a KLWebViewEvneLor to PopLayerBridge, chosen by the action
 * argument.
 */
public class KLWebWrappersObserver implements JsObserver {
    /**
     * Weak so the observer does not keep the layer alive; once it is collected, events are dropped
     * with no reply.
     */
    private final WeakReference<KLWebViewEvneLor> mEvneLorWebView;

    static {
        ReportUtil.addClassCallTime(378908046);
        ReportUtil.addClassCallTime(-547555500);
    }

    public KLWebWrappersObserver(KLWebViewEvneLor evneLor) {
        mEvneLorWebView = new WeakReference<>(evneLor);
    }

    @Override
    public void onEvent(Context context, int id, JSONObject jsArgs, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final KLWebViewEvneLor evneLor = mEvneLorWebView.get();
        if (null == evneLor) {
            return;
        }

        // A layer whose web view is gone gets no reply at all, not even an error.
        if (null == evneLor.getWebView()) {
            return;
        }

        // A missing action is null, which matches no branch and ends in the unknown-action error.
        final String action = jsArgs.getString("action");
        final JSONObject params = jsArgs.getJSONObject("params");

        final PopLayerBridge evneLorBridge = new PopLayerBridge(context, evneLor, id, callback);
        try {
            if ("close".equals(action)) {
                evneLorBridge.close(params);
            } else if ("navToUrl".equals(action)) {
                evneLorBridge.navToUrl(params);
            } else if ("setHardwareAccelerationEnable".equals(action)) {
                evneLorBridge.setHardwareAccelerationEnable(params);
            } else if ("increaseReadTimes".equals(action)) {
                evneLorBridge.increaseReadTimes(params);
            } else if ("finishPop".equals(action)) {
                evneLorBridge.finishPop(params);
            } else if ("setModalThreshold".equals(action)) {
                evneLorBridge.setModalThreshold(params);
            } else if ("display".equals(action)) {
                evneLorBridge.display(params);
            } else if ("getNativeShareData".equals(action)) {
                evneLorBridge.getNativeShareData(params);
            } else {
                evneLorBridge.showError("unknown action!");
            }
        } catch (Throwable e) {
          PopLayerLog.dealException(e.toString(), e);
            evneLorBridge.showError(e.getMessage());
        }
    }

    @Override
    public String getJsMethod() {
        // Same method name as KLWvWebViewJsObserver; the two differ only in the layer type they
        // hold.
        return "KLEvneLor";
    }
}
