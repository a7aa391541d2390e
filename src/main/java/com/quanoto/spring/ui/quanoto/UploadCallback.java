package com.quanoto.spring.ui.quanoto;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.common.network.ImageUploader;

/**
 * The customer-service page's picture upload: the page's script gets the uploaded picture's url under
 * the upload call's id (an empty answer when it failed), as the activity web page answers it.
 */
class UploadCallback implements ImageUploader.UploadCallback {
    final CustomServiceActivity activity;

    UploadCallback(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("msg", "OK");
        JSONObject body = new JSONObject();
        JSONArray urls = new JSONArray();
        urls.add(url);
        body.put("imageUrlList", urls);
        json.put("body", body);
        answer(json);
    }

    @Override
    public void onFailure(String errorMsg) {
        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("msg", "OK");
        answer(json);
    }

    private void answer(JSONObject json) {
        if (activity.jsBridge != null) {
            activity.jsBridge.onCallback(json, activity.retryCount);
        }
        if (activity.uploadProgress != null) {
            activity.uploadProgress.setVisibility(View.GONE);
        }
    }
}
