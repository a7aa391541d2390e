/*
 * Forwards a js performance report to TrackReporter.reportExposure. The js "indexs" and "metrics"
 * objects are copied into HashMaps, and a non-empty "extra" object is nested under metrics. js
 * gets an empty object on success or an error object when anything throws.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import java.util.HashMap;

import app.track.TrackReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverApmReport implements JsObserver {
    @Override
    public void onEvent(Context context, int msgId, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            JSONObject indexsJsonObject = data.getJSONObject("indexs");
            JSONObject metricsJsonObject = data.getJSONObject("metrics");
            JSONObject extrasJsonObject = data.getJSONObject("extra");
            // A missing "indexs" or "metrics" gives null, and copying null into a HashMap throws
            // NullPointerException, which leads to the error reply.
            HashMap<String, Object> indexs = new HashMap<>(indexsJsonObject);
            HashMap<String, Object> metrics = new HashMap<>(metricsJsonObject);

            // Extras are attached only when metrics has entries and extras is non-empty; they are
            // nested under the "extra" key of metrics.
            if (extrasJsonObject != null && !metrics.isEmpty()) {
                HashMap<String, Object> extras = new HashMap<>(extrasJsonObject);
                if (!extras.isEmpty()) {
                    metrics.put("extra", extras);
                }
            }

            ServiceRegistry.getService(TrackReporter.class).reportExposure(indexs, metrics);

            // An empty JSONObject is the success reply.
            jsCallback.onCallback(context, msgId, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject errMsgJObj = new JSONObject();
            // errCode is sent as the string "-1", and errDetail holds the exception object itself.
            errMsgJObj.put("errCode", "-1");
            errMsgJObj.put("errMsg", e.getMessage());
            errMsgJObj.put("errDetail", e);
            jsCallback.onCallback(context, msgId, errMsgJObj);
        }
    }

    @Override
    public String getJsMethod() {
        return "ApmReport";
    }
}
