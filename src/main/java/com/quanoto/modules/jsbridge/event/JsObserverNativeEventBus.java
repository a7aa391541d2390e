/*
 * Relays a JS notification onto the default greenrobot EventBus. onEvent posts it twice: once
 * converted to KlEvent and once as the raw JSONObject, so subscribers of either type receive it. A
 * null requestParam posts nothing but still gets an empty reply. A failure replies with an
 * exception result.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import net.melsatia.ContextJsonCallback;

/**
 *  js发送通知
 */
public class JsObserverNativeEventBus implements JsObserver {

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            if(requestParam != null){
                // fastjson fills eventKey and eventContent from matching keys. Other keys are
                // dropped and missing ones stay null.
                KlEvent event = JSON.parseObject(requestParam.toJSONString(), KlEvent.class);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(requestParam);
            }
            callback.onCallback(context, requestId, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(context, requestId, BridgePlugin.assembleJsCallbackException(e));
        }
    }

    @Override
    public String getJsMethod() {
        return "nativeEventBus";
    }

    /**
     * A key and content pair posted on EventBus and also built by the Aion config handler. The
     * no-arg constructor lets fastjson create it reflectively.
     */
    public static class KlEvent implements Serializable {
        public String eventKey;
        public Object eventContent;
        public KlEvent(String eventKey, Object eventContent) {
            this.eventKey = eventKey;
            this.eventContent = eventContent;
        }

        public KlEvent() {
        }
    }
}
