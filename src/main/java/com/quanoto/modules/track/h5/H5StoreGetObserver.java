/*
 * Answers the JS bridge method "storeGet". It reads businessKey and key from the request, looks
 * the value up through StoreManager, and replies to the page with the key and the stored JSON
 * value.
 */
package com.quanoto.modules.track.h5;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

//store get
public class H5StoreGetObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "storeGet";
    }

    @Override
    public void onEvent(Context context, int callbackToken, JSONObject jsonObject, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        if (jsonObject == null) {
            if (jsCallback != null) {
                // A null request still gets a reply, an empty object, so the page callback fires.
                jsCallback.onCallback(context, callbackToken, new JSONObject());
            }
            return;
        }
        String businessKey = jsonObject.getString("businessKey");
        String key = jsonObject.getString("key");
        JSONObject data = new JSONObject();
        // The looked-up object is put into the reply as it is, under "value" next to the requested
        // key.
        JSONObject value = StoreManager.getInstance().getValue(businessKey, key);
        data.put("key", key);
        data.put("value", value);
        if (jsCallback != null) {
            jsCallback.onCallback(context, callbackToken, data);
        }
    }
}
