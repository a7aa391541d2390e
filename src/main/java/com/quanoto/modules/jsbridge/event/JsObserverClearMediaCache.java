/*
 * Deletes each path in "mediaCacheList" recursively, but only paths that resolve to somewhere
 * strictly inside the app's internal or external cache directory. Errors are printed and
 * swallowed, and no reply is sent through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import fileutil.FileUtils2;

import net.melsatia.ContextJsonCallback;

import java.io.File;
import java.io.IOException;

/**
 * 清除图库音视频缓存
 */
public class JsObserverClearMediaCache implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            JSONArray array = params.getJSONArray("mediaCacheList");
            // A missing or empty list does nothing.
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    Object cachePath = array.get(i);
                    // Elements are turned into strings with toString, so a null element throws.
                    // The outer catch then ends the loop and skips the remaining paths.
                    String cacheDir = cachePath.toString();
                    if (isInAppCache(context, cacheDir)) {
                        FileUtils2.deleteRecursively(cacheDir);
                    }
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

    /**
     * Canonical paths resolve ".." segments and symlinks, so "<cacheDir>/../files" resolves to the
     * files directory and is rejected.
     */
    private static boolean isInAppCache(Context context, String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            // getExternalCacheDir can return null, for example when external storage is
            // unavailable, so that entry is skipped.
            File[] dirs = {context.getCacheDir(), context.getExternalCacheDir()};
            for (File dir : dirs) {
                // Adding the separator requires a real child: the cache directory itself fails,
                // and a sibling such as ".../cache2" does not match ".../cache/".
                if (dir != null && canonical.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
