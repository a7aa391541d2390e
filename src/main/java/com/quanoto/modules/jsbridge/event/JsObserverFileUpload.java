/*
 * Routes an upload command from the page by type: 2 goes to OrderCommentUploader and 1 to
 * OrderCommentUploader2. It then records an upload_start tracking event with the upload type, any
 * exception message and the raw parameters. Null or empty parameters do nothing, and the page gets
 * no reply here.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.ordercomment.OrderCommentUploader;
import com.quanoto.modules.seeding.ordercomment.OrderCommentUploader2;

import net.melsatia.ContextJsonCallback;

import app.upload2.UploadTracker;

public class JsObserverFileUpload implements JsObserver {

    /**
     * type  1:视频  2：图片
     */
    @Override
    public void onEvent(Context context, int callBackId, JSONObject params,
            ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        if (params != null && !params.isEmpty()) {
            // uploadType stays unknown for any type other than 1 or 2. getIntValue returns 0 when
            // type is absent, so such calls are still tracked.
            String uploadType = "unknown";
            String exceptionMsg = null;
            try {
                int type = params.getIntValue("type");
                String action = params.getString("action");
                if (type == 2) {
                    uploadType = "image";
                    OrderCommentUploader.INSTANCE.handleAction(params);
                } else if (type == 1) {
                    uploadType = "video";
                    OrderCommentUploader2.INSTANCE.handleAction(params);
                }
            } catch (Exception e) {
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }
            UploadTracker tracker = UploadTracker.INSTANCE;
            String dataString = params.toString();
            // The success flag is true only when no exception was caught. For example, a handler
            // that throws gives false along with its message.
            tracker.trackUploadStart("upload_start", tracker.buildTrackParams(uploadType, exceptionMsg, dataString),
                    TextUtils.isEmpty(exceptionMsg));
        }
    }

    @Override
    public String getJsMethod() {
        return "fileUpload";
    }
}
