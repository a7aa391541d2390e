package com.quanoto.klweb.wv.ext;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The "KLCamera" plugin: WindVane's camera plugin plus the upload of a file the page picked from
 * the gallery (a video goes to the video upload, anything else is sent as an image).
 */
public class WVCameraExt extends WVCamera {

    /** A file picked from the gallery: its local path, MIME type and, for a video, length in ms. */
    public static class GalleryWidget {
        public String localPath;
        public String mimeType;
        public long duration;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("uploadFile".equals(action) || "upload".equals(action)) {
            GalleryWidget widget = parse(params);
            if (widget == null) {
                if (callback != null) {
                    callback.error(new WVResult(WVResult.PARAM_ERR));
                }
                return true;
            }
            CameraExtHandler handler = new VideoUploadExt();
            handler.init(getContext(), getWebView());
            handler.handle(widget, callback);
            return true;
        }
        return super.execute(action, params, callback);
    }

    /** The widget that params names, or null when params is empty or has no local path. */
    private static GalleryWidget parse(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(params);
            if (json == null || TextUtils.isEmpty(json.getString("localPath"))) {
                return null;
            }
            GalleryWidget widget = new GalleryWidget();
            widget.localPath = json.getString("localPath");
            widget.mimeType = json.getString("mimeType");
            Long duration = json.getLong("duration");
            widget.duration = duration == null ? 0 : duration;
            return widget;
        } catch (Exception e) {
            return null;
        }
    }
}
