/*
 * Passes an H5 page-jump report to UTTrackHelper.updateSpmAndProperties. It sends the spm and scm
 * strings plus the current-page and next-page parameter objects, each flattened by
 * SpmUtils.jsonToMap. A null argument object returns without doing anything, and nothing is sent
 * back to H5.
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
 * 指令：给WebView提供的跳转上报jsBridge
 */
public class JsObserverUTWebTrackSkip implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (jsonObject == null) {
            return;
        }
        String spm = jsonObject.getString("spm");
        String scm = jsonObject.getString("scm");
        JSONObject currentPageParams = jsonObject.getJSONObject("currentPageParams");
        JSONObject nextPageParams = jsonObject.getJSONObject("nextPageParams");
        UTTrackHelper.updateSpmAndProperties(context, spm, scm, SpmUtils.jsonToMap(currentPageParams), SpmUtils.jsonToMap(nextPageParams));
    }

    @Override
    public String getJsMethod() {
        // H5 reaches this handler through the name klaUTTrack_pageView.
        return "klaUTTrack_pageView";
    }
}
