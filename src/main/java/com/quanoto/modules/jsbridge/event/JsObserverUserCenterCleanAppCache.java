/*
 * Clears the app cache on an H5 request. StorageUtils2.clearCache runs on the given context, then
 * the image_cache and video_cache folders under the application cache directory are deleted
 * recursively. No reply is sent, and getJsMethod returns null.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.AppContextHolder;
import app.util.StorageUtils2;

import fileutil.FileUtils2;

import net.melsatia.ContextJsonCallback;

/**
 * 清除应用缓存
 */
public class JsObserverUserCenterCleanAppCache implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        StorageUtils2.clearCache(context);
        // The cache directory comes from AppContextHolder.appContext, not from the call's context,
        // giving paths such as <cacheDir>/image_cache.
        FileUtils2.deleteRecursively(AppContextHolder.appContext.getCacheDir() + "/" + "image_cache");
        FileUtils2.deleteRecursively(AppContextHolder.appContext.getCacheDir() + "/" + "video_cache");
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
