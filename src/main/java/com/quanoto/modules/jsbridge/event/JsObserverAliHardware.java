/*
 * Gives the page access to DeviceEvaluator through the aliHardware call. data's "requestCode"
 * chooses between the device level and the device score, and the value goes back as JSON. An
 * unknown code or an exception gets an empty object. When data is null or has no requestCode, no
 * callback is sent.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.device.evaluation.DeviceEvaluator;
import net.melsatia.ContextJsonCallback;

/**
 * js接口参数：Android -> H5
 * <p>
 * 该观察者的作用是针对淘宝设备评分系统提供方法调用入口
 */
public class JsObserverAliHardware implements JsObserver {
    static {
        ReportUtil.addClassCallTime(510889164);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            if (data != null && data.containsKey("requestCode")) {
                String jsMethod = data.getString("requestCode");
                // A switch on a String throws NullPointerException when "requestCode" is present
                // but null. The catch turns that into an empty-object reply.
                switch (jsMethod) {
                    case "getDeviceLevel":
                        int deviceLevel = DeviceEvaluator.getDeviceLevel();
                        JSONObject dataJson = new JSONObject();
                        // For example, a level of 2 replies {"deviceLevel": 2}.
                        dataJson.put("deviceLevel", deviceLevel);
                        jsCallback.onCallback(context, requestFlag, dataJson);
                        break;
                    case "getDeviceScore":
                        float deviceScore = DeviceEvaluator.getDeviceScore();
                        JSONObject scoreJson = new JSONObject();
                        scoreJson.put("deviceScore", deviceScore);
                        jsCallback.onCallback(context, requestFlag, scoreJson);
                        break;
                    default:
                        // An unrecognised code still gets a reply, so the page is not left
                        // waiting.
                        jsCallback.onCallback(context, requestFlag, new JSONObject());
                        break;
                }
            }
        } catch (Exception e) {
            // The reply is sent before the trace is printed, so a failure still answers the page
            // with an empty object.
            jsCallback.onCallback(context, requestFlag, new JSONObject());
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "aliHardware";
    }
}
