/*
 * Opens the customer page from a page request. It reads operateType and an entryInfoParam JSON
 * string, parses the string into a CustomerLauncher.Builder, sets the type on it and answers the
 * page with an empty object. It then routes to CustomerLauncher with the builder as the
 * "webviewParam" extra.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

import router.RouterInitializer;

public class JsObserverOpenQYShopInfoTransition implements JsObserver, NotProguard {

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Any failure, including null params or an unparsable entryInfoParam, is printed. If it
        // happens before the answer, the page gets the error instead.
        boolean answered = false;
        try {
            // An absent operateType reads as 0.
            int operateType = params.getIntValue("operateType");
            String entryInfoParam = params.getString("entryInfoParam");
            CustomerLauncher.Builder builder = JSON.parseObject(entryInfoParam, CustomerLauncher.Builder.class);
            builder.setOperateType(operateType);
            // The page is answered before routing, and the answered flag keeps a routing failure
            // from sending a second answer; in that case the page sees only success.
            callback.onCallback(context, messageId, new JSONObject());
            answered = true;
            RouterInitializer.createRouter(context).toActivity(CustomerLauncher.class).putExtra("webviewParam", builder).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (!answered) {
                callback.onCallback(context, messageId, BridgePlugin.assembleJsCallbackException(e));
            }
        }
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
