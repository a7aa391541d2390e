/*
 * Turns an H5 click report into a UTClickAction sent through TrackHelper.trackAction. The key map
 * holds scm plus the flattened "params" object, and the block is SpmUtils.getSpmPosition applied
 * to the spm string. A null argument object returns at once, and no reply is ever sent through the
 * callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import java.util.HashMap;
import java.util.Map;

import net.melsatia.ContextJsonCallback;

/**
 * 给WebView提供的点击jsBridge
 */
public class JsObserverUTWebTrackClick implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (jsonObject == null) {
            return;
        }
        String spm = jsonObject.getString("spm");
        String scm = jsonObject.getString("scm");
        JSONObject params = jsonObject.getJSONObject("params");
        // scm is put first, so a "scm" key inside params overwrites it during putAll.
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("scm", scm);
        argsMap.putAll(SpmUtils.jsonToMap(params));
        // Only the position derived from spm is sent; spm itself is not added to the key map,
        // unlike in the exposure bridge.
        TrackHelper.trackAction(context, new UTClickAction()
                .startBuild()
                .buildUTBlock(SpmUtils.getSpmPosition(spm))
                .buildUTKeys(argsMap)
                .commit());
    }

    @Override
    public String getJsMethod() {
        return "klaUTTrack_click";
    }
}
