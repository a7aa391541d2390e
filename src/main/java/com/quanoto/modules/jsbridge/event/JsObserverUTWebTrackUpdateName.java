/*
 * Updates the tracked page name and current-page properties from an H5 call. It passes "pageName"
 * and the flattened "currentPageParams" to UTTrackHelper.updatePageProperties. A null argument
 * object is ignored, and no reply is sent.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.UTTrackHelper;

import net.melsatia.ContextJsonCallback;

/**
 * 给WebView提供的更新页面名称jsBridge
 */
public class JsObserverUTWebTrackUpdateName implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (jsonObject == null) {
            return;
        }
        String pageName = jsonObject.getString("pageName");
        jsonObject.getString("pageUrl");
        JSONObject currentPageParams = jsonObject.getJSONObject("currentPageParams");
        // An absent currentPageParams is passed to jsonToMap as null.
        UTTrackHelper.updatePageProperties(context, pageName, SpmUtils.jsonToMap(currentPageParams));
    }

    @Override
    public String getJsMethod() {
        return "klaUTTrack_updatePage";
    }
}
