/*
 * Answers the getNetInfo bridge call with a single field, nettype, which reports connectivity from
 * NetworkUtils.isConnected().
 */
package com.quanoto.modules.weex.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.common.utils.NetworkUtils;
import net.melsatia.ContextJsonCallback;

/**
 * 获取网络连接状态
 */

public class GetNetInfoObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-565305001);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            final JSONObject json = new JSONObject();
            // Encoded as an integer rather than a boolean: 1 when connected, 0 otherwise.
            json.put("nettype", NetworkUtils.isConnected() ? 1 : 0);
            callback.onCallback(context, callbackId, json);
        } catch (Throwable e) {
            // Catches Throwable, so a null callback or a failing network check only prints a stack
            // trace, and the page gets no reply.
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "getNetInfo";
    }
}
