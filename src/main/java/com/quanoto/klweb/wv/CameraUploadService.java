/*
 * Sends a picked image through ImageUploader and reports the outcome to the page as JSON. doUpload
 * checks the parameters, stores the caller's callback context in a field and then calls
 * uploadFile. The upload callbacks read that field later, so results go to whichever context the
 * latest doUpload stored.
 */
package com.quanoto.klweb.wv;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.jsbridge.api.WVUploadService;
import android.taobao.windvane.util.TaoLog;

import imageprocess.ImageUploader;

import app.startup.AppInfo2;
import app.util.AppContextHolder;

import com.alibaba.fastjson.JSONObject;

public class CameraUploadService extends WVUploadService {

    public WVCallBackContext callBackContext;
    /**
     * Read once when the service is created, so every upload URL of this instance carries the same
     * value.
     */
    public int appVersion = AppInfo2.getVersionCode(AppContextHolder.context);

    public final void uploadFile(final WVCamera.UploadParams params) {
        String version = String.valueOf(appVersion);
        String platform = "platform";
        // With an appVersion of 123, the URL becomes UPLOAD_IMAGE_URL +
        // "?platform=platform&version=123"; the platform value is the literal word.
        String uploadUrl = ImageUploader.UPLOAD_IMAGE_URL + "?platform=" + platform + "&version=" + version;
        ImageUploader imageUploader = new ImageUploader(uploadUrl, params.filePath, 600, 600, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                try {
                    JSONObject jsObject = new JSONObject();
                    jsObject.put("code", 200);
                    jsObject.put("msg", "OK");
                    jsObject.put("resourceURL", url);
                    jsObject.put("localPath", params.filePath);
                    // The field stays null only when uploadFile runs without doUpload having
                    // stored a context, and then the result is dropped.
                    if (callBackContext != null) {
                        callBackContext.success(jsObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                try {
                    JSONObject jsObject = new JSONObject();
                    jsObject.put("code", code);
                    jsObject.put("localPath", params.filePath);
                    if (callBackContext != null) {
                        callBackContext.error(jsObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageUploader.upload();
    }

    @Override
    public void doUpload(final WVCamera.UploadParams params, WVCallBackContext context) {
        // On this path the error is an empty WVResult and callBackContext keeps its old value. The
        // context must not be null here.
        if (params == null) {
            TaoLog.d("KLWVUploadServices", "UploadParams is null.");
            WVResult wvResult = new WVResult();
            context.error(wvResult);
            return;
        }
        this.callBackContext = context;
        uploadFile(params);
    }
}
