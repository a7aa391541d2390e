/*
 * Hands an H5 request to upload a recorded audio clip to WebAudioRecordManager, with the record
 * key read from the "id" field. An exception while reading, or a missing or empty id, ends the
 * call silently with no reply. Otherwise the manager receives the message id and callback, and the
 * reply is left to it.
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

public class JsObserverUploadAudioRecord implements JsObserver, NotProguard {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String recordFilePath = null;
        try {
            // The catch also covers a null jsonObject; the empty check that follows then ends the
            // call.
            recordFilePath = jsonObject.getString("id");
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        if (TextUtils.isEmpty(recordFilePath)) {
            return;
        }
        WebAudioRecordManager.getInstance().uploadRecord(context, id, recordFilePath, callback);
    }

    @Override
    public String getJsMethod() {
        return "uploadAudioRecord";
    }
}
