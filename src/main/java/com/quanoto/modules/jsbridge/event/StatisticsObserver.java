/*
 * Claims the statistics bridge method name; onEvent ignores its data and never answers the
 * callback, so the page gets no reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class StatisticsObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "statistics";
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        
    }
}
