/*
 * Opens the image viewer activity for a list of image URLs sent by the page, starting at the entry
 * that matches the page's current URL; the page gets no callback reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.image.BannerImagePopActivity;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 *
 */
public class PreviewImageObserver implements JsObserver {
    @Override
    public void onEvent(Context context, int requestCode, JSONObject param, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            String currentImage = param.getString("current");
            JSONArray jsonUrls = param.getJSONArray("urls");
            List<String> images = new ArrayList<>();
            for (int i = 0; i < jsonUrls.size(); i++) {
                String string = jsonUrls.getString(i);
                images.add(string);
            }
            // indexOf compares strings by equality: with urls ["a","b","c"] and current "b" this
            // gives 1, while a current value that is missing or not in the list gives -1, which
            // becomes position 0 below.
            int current = images.indexOf(currentImage);
            Intent intent = new Intent(context, BannerImagePopActivity.class);
            intent.putStringArrayListExtra("image_url_list", (ArrayList<String>) images);
            intent.putExtra("position", current >= 0 ? current : 0);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "previewimage";
    }
}
