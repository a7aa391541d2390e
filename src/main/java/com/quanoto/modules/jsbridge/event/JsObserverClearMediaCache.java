package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import fileutil.FileUtils2;

import net.melsatia.ContextJsonCallback;

/**
 * 清除图库音视频缓存
 */
public class JsObserverClearMediaCache implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            JSONArray array = params.getJSONArray("mediaCacheList");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    Object cachePath = array.get(i);
                    String cacheDir = cachePath.toString();
                    FileUtils2.deleteRecursively(cacheDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "clearMediaCache";
    }
}
