/*
 * Sends the JS payload back through the callback as a new JSONObject with the same top-level
 * entries. An empty payload produces no callback. Any exception is printed and uploaded rather
 * than thrown.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util2.MapUtils;

import java.util.Map;
import java.util.Set;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverSkuSelectedNotify implements JsObserver {
    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(final Context context, final int key, JSONObject js, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            final Map<String, Object> innerMap = js.getInnerMap();
            if (!MapUtils.isEmpty(innerMap)) {
                final JSONObject skuReturn = new JSONObject();
                Set<String> keys = innerMap.keySet();
                for (final String key2 : keys) {
                    // Only top-level entries are copied. Nested objects are the same references as
                    // in the incoming payload.
                    skuReturn.put(key2, innerMap.get(key2));
                }
                callback.onCallback(context, key, skuReturn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "skuSelectedNotify";
    }
}
