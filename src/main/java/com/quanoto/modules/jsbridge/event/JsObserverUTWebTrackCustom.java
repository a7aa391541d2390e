/*
 * Reports a custom H5 event as a UTCustomAction sent through TrackHelper.trackAction. "label"
 * becomes the block, "pageName" the SPM-B value, and the flattened "params" object the keys. A
 * null argument object returns at once, and no callback reply is sent.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import java.util.Map;

import net.melsatia.ContextJsonCallback;

/**
 * 给WebView提供埋点上报自定义按钮事件
 */
public class JsObserverUTWebTrackCustom implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (jsonObject == null) {
            return;
        }
        String pageName = jsonObject.getString("pageName");
        // The H5 field is called label, but its value is used as the block position.
        String position = jsonObject.getString("label");
        JSONObject params = jsonObject.getJSONObject("params");
        // scm is not read here, unlike in the click bridge, so the keys come only from params.
        Map<String, String> argsMap = SpmUtils.jsonToMap(params);
        TrackHelper.trackAction(context,
                new UTCustomAction()
                        .startBuild()
                        .buildUTBlock(position)
                        .builderSPMB(pageName)
                        .buildUTKeys(argsMap)
                        .commit());
    }

    @Override
    public String getJsMethod() {
        return "klaUTTrack_custom";
    }
}
