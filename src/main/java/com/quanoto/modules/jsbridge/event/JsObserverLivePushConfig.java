/*
 * Answers livePushConfig with the fixed reply {"livePushConfig": false}. data is never read, so
 * every call gets the same answer.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import net.melsatia.ContextJsonCallback;

public class JsObserverLivePushConfig implements JsObserver {
    static {
        ReportUtil.addClassCallTime(551868450);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        JSONObject result = new JSONObject();
        // The value is the constant false, whatever the input or device state.
        result.put("livePushConfig", false);
        jsCallback.onCallback(context, requestFlag, result);
    }

    @Override
    public String getJsMethod() {
        return "livePushConfig";
    }

}
