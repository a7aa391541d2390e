/*
 * Turns a JS monitoring request into one TrackHelper monitor alarm. onEvent reads eventType,
 * eventModule and event, then builds a string map. The map holds the optional errorCount, every
 * entry of the "detail" object, and any non-empty type, subtype and index1 to index4 fields. On
 * success the caller gets an empty JSONObject. Any exception is printed, uploaded through
 * ErrorReporter and returned as an exception result.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;
import java.util.Map;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

/**
 * 业务异常监控埋点
 */
public class JsObserverMonitorReport implements JsObserver {

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            // A missing eventType makes getInteger return null, and unboxing it into int throws
            // NullPointerException. That ends in the catch block, so the caller gets an exception
            // result.
            Map<String, String> map = new HashMap<>();
            //状态码：1 -->正常
            int eventType =  requestParam.getInteger("eventType");
            //业务模块码
            String eventModule =  requestParam.getString("eventModule");
            //业务事件
            String event =  requestParam.getString("event");

            if(requestParam.containsKey("errorCount")){
                // Stored as decimal text, for example 3 becomes "3". A present key with a null
                // value throws on intValue.
                map.put("errorCount", "" + requestParam.getInteger("errorCount").intValue());
            }
            // Defaults to 1 when the key is absent. A present but null value throws on unboxing.
            int totalCount = 1;
            if(requestParam.containsKey("totalCount")){
                totalCount = requestParam.getInteger("totalCount");
            }
            String type =  requestParam.getString("type");
            String subType = requestParam.getString("subtype");
            String index1 = requestParam.getString("index1");
            String index2 = requestParam.getString("index2");
            String index3 = requestParam.getString("index3");
            String index4 = requestParam.getString("index4");

            // Detail entries go in first, so the named fields below overwrite the same keys. For
            // example, detail {"type":"a"} with type "b" ends as "b". Non-string values are stored
            // via toString, and null keys or values are skipped.
            JSONObject detail = requestParam.getJSONObject("detail");
            if(detail != null){
                for (Map.Entry<String, Object> objectEntry : detail.entrySet()) {
                    if(objectEntry.getKey() != null && objectEntry.getValue() != null){
                        map.put(objectEntry.getKey(), objectEntry.getValue().toString());
                    }
                }
            }
            // Absent or empty fields are not added, so a detail value with the same key survives.
            if (!TextUtils.isEmpty(type)) {
                map.put("type", type);
            }
            if (!TextUtils.isEmpty(subType)) {
                map.put("subtype", subType);
            }
            if (!TextUtils.isEmpty(index1)) {
                map.put("index1", index1);
            }
            if (!TextUtils.isEmpty(index2)) {
                map.put("index2", index2);
            }
            if (!TextUtils.isEmpty(index3)) {
                map.put("index3", index3);
            }
            if (!TextUtils.isEmpty(index4)) {
                map.put("index4", index4);
            }
            // The boolean is false only when eventType is 1, which marks a normal status. Any
            // other value, such as 0 or 2, passes true.
            TrackHelper.sendMonitorAlarmWithTotal(context,
                    eventModule,
                    event,
                    "",
                    "",
                    map,
                    eventType != 1,
                    totalCount);
            //直接回调回去就可以
            callback.onCallback(context, requestId, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is uploaded before the error reply is sent.
            ErrorReporter.upload(e);
            callback.onCallback(context, requestId, BridgePlugin.assembleJsCallbackException(e));
        }
    }

    @Override
    public String getJsMethod() {
        return "monitorReport";
    }
}
