/*
 * Submits a network problem feedback report through KLog.feedback with fixed labels, then replies
 * with an empty JSONObject.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log.KLog;

import net.melsatia.ContextJsonCallback;

/**
 *  上传网络异常报告
 */
public class JsObserverNetworkReport implements JsObserver {

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Passes the application context rather than the caller's context. The last argument is
        // null.
        KLog.feedback(context.getApplicationContext(),
                "设置-上传网络异常报告-主动上传",
                "设置-上传网络异常报告-主动上传",
                null);
        callback.onCallback(context, requestId, new JSONObject());
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
