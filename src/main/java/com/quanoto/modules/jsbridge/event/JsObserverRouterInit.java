/*
 * Loads page attributes sent from the web side into the Flutter page registry. The whole input
 * object is read as a map from key to KlPageAttribute and handed to the registry. A null input
 * skips that step but still gets an empty reply. Any failure is printed, uploaded and sent back as
 * an error callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.bridge_plugin.router.FlutterPageRegistry;
import com.quanoto.bridge_plugin.router.KlPageAttribute;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

import java.util.HashMap;
import java.util.Map;

public class JsObserverRouterInit implements JsObserver {

    @Override
    public void onEvent(Context context,
                        final int callbackId, JSONObject inputData, final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        try {
            if(inputData != null) {
                // inputData is serialised again and parsed into a typed map. A value that does not
                // fit KlPageAttribute throws here and goes to the catch before the registry is
                // touched.
                Map<String, KlPageAttribute> klPageAttributes = JSON.parseObject(inputData.toJSONString(), new TypeReference<HashMap<String, KlPageAttribute>>() {});
                FlutterPageRegistry.Companion.setPageAttributes(klPageAttributes);
            }
            listener.onCallback(
                    context,
                    callbackId,
                    new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            listener.onCallback(
                    context,
                    callbackId,
                    BridgePlugin.assembleJsCallbackException(e));
        }
    }

    @Override
    public String getJsMethod() {
        return "routerInit";
    }
}
