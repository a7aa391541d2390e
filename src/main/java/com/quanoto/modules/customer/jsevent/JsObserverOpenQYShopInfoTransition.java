/*
 * Handles a JS bridge call that opens a customer-service page by turning the "entryInfoParam" JSON
 * string into a CustomerLauncher.Builder, stamping it with "operateType", and starting
 * CustomerByPassActivity with the builder as the "webviewParam" extra. The JS side is answered
 * with an empty object before navigation starts. If anything fails before that answer, it receives
 * an error payload built from the exception instead.
 */
package com.quanoto.modules.customer.jsevent;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.customer.activity.CustomerByPassActivity;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

public class JsObserverOpenQYShopInfoTransition implements NotProguard, JsObserver {

    @Override
    public String getJsMethod() {
        return null;
    }

    @Override
    public void onEvent(Context context, int i, JSONObject params, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        CustomerLauncher.Builder builder;
        boolean callbackSent = false;
        try {
            // Fastjson's getIntValue yields 0 when the key is absent, so a missing operateType
            // becomes 0 rather than an error.
            int operateTime = params.getIntValue("operateType");
            String entryInfoParamString = params.getString("entryInfoParam");
            // When "entryInfoParam" is missing, builder stays null, the next line throws, and the
            // catch below skips the navigation and answers the JS side with the error.
            builder = JSON.parseObject(entryInfoParamString, CustomerLauncher.Builder.class);
            builder.setOperateType(operateTime);
            jsCallback.onCallback(context, i, new JSONObject());
            // Marked only after the success reply, so a later failure while routing is just
            // printed and does not send a second, error reply.
            callbackSent = true;
            Router.with(context).activity(CustomerByPassActivity.class)
                    .putExtra("webviewParam", builder).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (!callbackSent) {
                jsCallback.onCallback(context, i, BridgePlugin.assembleJsCallbackException(e));
            }
        }
    }
}
