/*
 * Plays a video full screen for a page. The params are serialized again and read by Gson into
 * Param, and a non-empty videoUrl is routed to fullScreenVideoPage as the "video_cell_url" extra;
 * the page is never answered.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

import router.RouterInitializer;

public class JsObserverPlayVideo implements JsObserver, NotProguard {

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        Gson gson = new Gson();
        Param param = gson.fromJson(params.toJSONString(), Param.class);
        // An empty or absent videoUrl makes the call a no-op.
        if (!TextUtils.isEmpty(param.videoUrl)) {
            RouterInitializer.createRouter(context).toPage("fullScreenVideoPage").putExtra("video_cell_url", param.videoUrl).start();
        }
    }

    @Override
    public String getJsMethod() {
        return null;
    }

    /**
     * Only videoUrl is read; Gson ignores any other param keys.
     */
    public static class Param implements NotProguard {
        public String videoUrl;

        private Param() {}
    }
}
