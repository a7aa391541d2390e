/*
 * Forwards page tracking data from the web side to UTTrackHelper. A non-empty "pageName" updates
 * the page properties, and a non-empty "utParam" sets the page name. "pageProperties", a JSON
 * string, is parsed to a map and applied when parsing yields one. The reply is an empty object, or
 * an error callback after any exception is printed and uploaded.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.UTTrackHelper;

import app.json.TimedJson;
import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

import java.util.Map;

public class JsObserverSendPageEvent implements JsObserver {

    @Override
    public void onEvent(Context context,
                        final int callbackId, JSONObject inputData, final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        try {
            String pageName = inputData.getString("pageName");
            String utParam = inputData.getString("utParam");
            String properties = inputData.getString("pageProperties");

            if (!TextUtils.isEmpty(pageName)) {
                // Null is passed as the properties here; the parsed map is applied separately
                // below.
                UTTrackHelper.updatePageProperties(context, pageName, null);
            }
            if (!TextUtils.isEmpty(utParam)) {
                // The page name is set from utParam here, not from pageName.
                UTTrackHelper.setPageName(context, utParam);
            }
            // The cast to Map<String, String> is unchecked, so a value that is not a string only
            // shows up when an entry is read later.
            Map<String, String> propertyMap = (Map<String, String>)TimedJson.parseBean(properties, Map.class);
            if (null != propertyMap) {
                UTTrackHelper.updateProperties(context, propertyMap);
            }
            listener.onCallback(context, callbackId, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            listener.onCallback(context, callbackId,  BridgePlugin.assembleJsCallbackException(e));
        }
    }

    @Override
    public String getJsMethod() {
        return "sendPageEvent";
    }
}
