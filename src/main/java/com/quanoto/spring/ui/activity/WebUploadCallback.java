/*
 * Reports an image upload result back to the web page through webHelper.onCallback, using the
 * bridge message id saved in retryCount. The given view is hidden after the reply is sent.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.common.network.ImageUploader;

class WebUploadCallback implements ImageUploader.UploadCallback {
    WebUploadCallback(ActivityWebActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(String url) {
        try {
            // The success reply wraps the uploaded URL in a one-element imageUrlList inside body,
            // for example {code:200, msg:OK, body:{imageUrlList:[url]}}.
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "OK");

            JSONObject body = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(url);
            body.put("imageUrlList", jsonArray);
            json.put("body", body);

            activity.webHelper.onCallback(json, activity.retryCount);
            // The view is hidden only after onCallback returns. If building or sending the reply
            // throws, the view stays visible.
            view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // This reply has no body, so the page receives no imageUrlList.
        try {
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "OK");
            activity.webHelper.onCallback(json, activity.retryCount);
            view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final ActivityWebActivity activity;
    final View view;
}
