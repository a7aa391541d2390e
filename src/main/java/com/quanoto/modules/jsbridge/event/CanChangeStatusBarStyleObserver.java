/*
 * Answers the page's canChangeStatusBarStyle bridge call by asking the hosting WeexActivity
 * whether its status bar style may change, and replies with {"value": boolean}.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.weex.WeexActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import net.melsatia.ContextJsonCallback;

public class CanChangeStatusBarStyleObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1736680395);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        // Only a WeexActivity host gets a reply; for any other context the method returns without
        // calling jsCallback, so the page's call stays unanswered.
        if (context instanceof WeexActivity) {
            WeexActivity weexActivity = (WeexActivity) context;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", weexActivity.canChangeStatusBarStyle());
            jsCallback.onCallback(context, requestFlag, jsonObject);
        }
    }

    @Override
    public String getJsMethod() {
        return "canChangeStatusBarStyle";
    }
}
