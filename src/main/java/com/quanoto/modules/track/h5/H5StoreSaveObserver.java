/*
 * Answers the JS bridge method "storeSave". It stores the request's "value" object under
 * businessKey and key through StoreManager and replies with isSuccess 1 and the key; a null
 * request gets isSuccess 0.
 */
package com.quanoto.modules.track.h5;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

//store Save
public class H5StoreSaveObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "storeSave";
    }

    @Override
    public void onEvent(Context context, int callbackToken, JSONObject jsonObject, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        if (jsonObject == null) {
            if (jsCallback != null) {
                JSONObject json = new JSONObject();
                // isSuccess 0 tells the page that nothing was saved because the request was
                // missing.
                json.put("isSuccess", 0);
                jsCallback.onCallback(context, callbackToken, json);
            }
            return;
        }
        String businessKey = jsonObject.getString("businessKey");
        String key = jsonObject.getString("key");
        JSONObject jsonObject1 = jsonObject.getJSONObject("value");
        StoreManager.getInstance().saveValue(businessKey, key, jsonObject1);
        JSONObject jsonObject2 = new JSONObject();
        // Set once saveValue returns without throwing; failures thrown there propagate out of
        // onEvent and send no reply.
        jsonObject2.put("isSuccess", 1);
        jsonObject2.put("key", key);
        if (jsCallback != null) {
            jsCallback.onCallback(context, callbackToken, jsonObject2);
        }
    }
}
