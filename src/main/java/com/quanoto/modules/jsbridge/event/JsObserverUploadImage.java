/*
 * Uploads the image at the H5-supplied "imagePath" through UploadShortcut.uploadCommon. H5 gets an
 * answer once the listener reports an outcome: success with the HTTP URL, or failure. A null
 * argument object returns with no reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import app.network.upload.UploadListener;
import app.network.upload.UploadShortcut;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

/**
 * H5上传图片的方法
 */
public class JsObserverUploadImage implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (null == jsonObject) {
            return;
        }
        String imagePath = jsonObject.getString("imagePath");
        // Both listener branches share this one result object, and it is filled only when an
        // outcome arrives.
        JSONObject result = new JSONObject();
        UploadShortcut.uploadCommon(imagePath, new UploadListener() {
            @Override
            public boolean isAlive() {
                // Liveness depends only on whether a callback was given; with none, the uploader
                // is told the listener is not alive.
                return callback != null;
            }

            // Progress is ignored, so H5 sees only the final result.
            @Override
            public void onProgress(Object target, long total, long current) {
            }

            @Override
            public void onSuccess(Object target, String url, String httpUrl) {
                // The success reply is {"success":true,"imageUrl":httpUrl}.
                result.put("success", true);
                result.put("imageUrl", httpUrl);
                if (null != callback) {
                    callback.onCallback(context, id, result);
                }
            }

            @Override
            public void onError(Object target, int statusCode, String body, String error) {
                if (null != callback) {
                    // A failure reply carries only success false; the status code, body and error
                    // text are not sent to H5.
                    result.put("success", false);
                    callback.onCallback(context, id, result);
                }
            }
        });
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
