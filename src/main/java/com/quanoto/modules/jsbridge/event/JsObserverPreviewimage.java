/*
 * Shows a page's images in a full-screen viewer. The urls array is copied into a list, the
 * position of the current URL picks the starting image, and BannerImagePopActivity is started with
 * both. The page gets success after the start, or fail with the exception message.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import java.util.ArrayList;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

public class JsObserverPreviewimage implements JsObserver {

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // A missing urls array or a failed activity start lands in the catch, which answers fail
        // with the exception's message.
        try {
            String current = params.getString("current");
            JSONArray jsonArray = params.getJSONArray("urls");
            ArrayList<String> urls = new ArrayList<String>();
            for (int i = 0; i < jsonArray.size(); i++) {
                urls.add(jsonArray.getString(i));
            }
            // A URL that isn't found gives -1, clamped to 0 below. Example: urls [a, b, c] with
            // current b opens at 1; current x opens at 0.
            int index = urls.indexOf(current);

            Intent intent = new Intent(context, BannerImagePopActivity.class);
            intent.putStringArrayListExtra("image_url_list", urls);
            intent.putExtra("position", Math.max(index, 0));
            context.startActivity(intent);
            if (callback != null) {
                callback.onCallback(context, messageId, JsResponses.successResult());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallback(context, messageId, JsResponses.failResult(e.getMessage()));
            }
            e.printStackTrace();
        }

    }

    @Override
    public String getJsMethod() {
        return "previewimage";
    }
}
