/*
 * Stops an audio recording for the page. It hands the recording id, the callback and its id to
 * WebAudioRecordManager, which is left to answer the page.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

/**
 * 停止录音
 */
public class JsObserverEndAudioRecord implements JsObserver, NotProguard {
    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        // Reading id is wrapped in try/catch, so a failure only reaches
        // ErrorReporter.printIfDebug. A missing or empty id then returns without any reply.
        String id = null;
        try {
            id = params.getString("id");
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        WebAudioRecordManager.getInstance().stopRecord(context, callbackId, id, jsonCallback);
    }

    @Override
    public String getJsMethod() {
        return "endAudioRecord";
    }
}
