/*
 * Passes H5 video URLs to the preload cache. When PlayerCenterManager reports preloading is on,
 * the "videoList" array is copied into an org.json.JSONArray and given to
 * KLVideoPreloadManager.setCacheUrls, and an empty object is returned. With preloading off or no
 * list, the call returns with no reply. Any exception is printed, uploaded through ErrorReporter,
 * and answered with errCode "-1", the exception message and the exception itself.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.kl_graphics.ifish.video.PlayerCenterManager;
import com.alibaba.kl_graphics.preload.KLVideoPreloadManager;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

/**
 * 指令：给WebView视频预加载jsBridge,用于WebView内部视频预缓存
 */
public class JsObserverVideoPreLoad implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (!PlayerCenterManager.getInstance().preLoadOpen()){
            return;
        }
        try {
            JSONArray videos = jsonObject.getJSONArray("videoList");
            if (videos==null){
                return;
            }
            // setCacheUrls receives the org.json type, so the fastjson elements are copied into it
            // one by one.
            org.json.JSONArray array = new org.json.JSONArray();
            for (int i=0;i<videos.size();i++){
                Object current = videos.get(i);
                array.put(current);
            }
            KLVideoPreloadManager.getInstance().setCacheUrls(array);
            callback.onCallback(context, id, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            JSONObject result = new JSONObject();
            result.put("errCode","-1");
            result.put("errMsg",e.getMessage());
            // errDetail holds the Throwable object itself, not a string.
            result.put("errDetail",e);
            callback.onCallback(context, id, result);
        }
    }

    @Override
    public String getJsMethod() {
        return "VideoPreLoad";
    }
}
