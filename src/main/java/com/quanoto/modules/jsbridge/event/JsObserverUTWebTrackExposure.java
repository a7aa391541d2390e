/*
 * Sends an H5 exposure event straight to the default UTAnalytics tracker rather than through
 * TrackHelper. The key map holds spm, scm and every params entry converted to a string by
 * jsonObjectToHashMap. The hit uses the block that SpmUtils.getSpmBlock derives from spm and the
 * fixed event id 2201. A null argument object returns at once, and no callback reply is sent.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.SpmUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.melsatia.ContextJsonCallback;

/**
 * 给WebView提供的曝光jsBridge
 */
public class JsObserverUTWebTrackExposure implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (jsonObject == null) {
            return;
        }
        String spm = jsonObject.getString("spm");
        String scm = jsonObject.getString("scm");
        JSONObject params = jsonObject.getJSONObject("params");
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("spm", spm);
        argsMap.put("scm", scm);
        // A missing params object gives null, so only spm and scm are sent. Params keys named spm
        // or scm overwrite the top-level values.
        Map<String, String> paramsMap = jsonObjectToHashMap(params);
        if (paramsMap != null) {
            argsMap.putAll(paramsMap);
        }
        // Passes the fixed id 2201 and null for the three middle arguments.
        UTHitBuilders.UTHitBuilder builder
                = new UTOriginalCustomHitBuilder(SpmUtils.getSpmBlock(spm), 2201,
                                                 null, null, null, argsMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Copies each key with its value rendered by fastjson's getString, e.g. {"n":1,"o":{"a":2}}
     * becomes n -> "1" and o -> "{\"a\":2}". A null input returns null, not an empty map.
     */
    public static Map<String, String> jsonObjectToHashMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> childParams = new HashMap<String, String>();
        Set<String> keySet = jsonObject.keySet();
        for (String key : keySet) {
            childParams.put(key, jsonObject.getString(key));
        }
        return childParams;
    }

    @Override
    public String getJsMethod() {
        return "klaUTTrack_exposure";
    }
}
