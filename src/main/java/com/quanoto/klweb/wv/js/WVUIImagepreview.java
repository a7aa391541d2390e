/*
 * Bridge plugin that turns the page's showImagepreview request into the "previewimage" bridge call
 * of JsBridgePlugin, acting as its own converter. transWvToKlParam rewrites the WindVane
 * images/index JSON into a urls/current JSON, and when that yields an empty string the call
 * returns false. transKlResultToWV sends the bridge's result fields back as text.
 */
package com.quanoto.klweb.wv.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import app.log.KLog;

import com.quanoto.klweb.wv.js.manager.JsBridgePlugin;
import com.quanoto.klweb.wv.js.manager.WVResultConverter;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WVUIImagepreview extends WVApiPlugin implements WVResultConverter<String> {

    private boolean showImagePreview(String params, WVCallBackContext callbackContext) {
        String transParams = transWvToKlParam(params);
        if (TextUtils.isEmpty(transParams)) {
            return false;
        }
        // Passing this lets JsBridgePlugin apply transKlResultToWV to the result; the boolean it
        // returns becomes the answer to WindVane.
        return JsBridgePlugin.getInstance().invokeBridge(transWvToKlApi(), transParams, callbackContext, this);
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {

        BaseAction.ActionBuilder actionBuilder = new UTResponseAction().startBuild().buildUTPageName("kljsbridgetracker")
                .buildUTBlock("methodcall").builderUTPosition("wvuiimagepreview").buildUTKey("action", action)
                .buildUTKey("params", params).buildUTKey("env", "windvane");
        TrackHelper.trackAction(getContext(), actionBuilder.commit());

        KLog.warnFormatted("KLWeb", "WebJsManagerV2", "bridge name ->WVUIImagepreview %s %s", action, params);
        if ("showImagepreview".equals(action)) {
            return showImagePreview(params, callbackContext);
        }
        return false;
    }

    @Override
    public String transWvToKlParam(String wvParam) {
        try {
            if (!TextUtils.isEmpty(wvParam)) {
                JSONObject jsonObject = new JSONObject(wvParam);
                // A missing "images" array throws JSONException, which ends in the empty-string
                // return.
                JSONArray array = jsonObject.getJSONArray("images");
                // Index defaults to 0, the first image.
                int index = jsonObject.has("index") ? jsonObject.getInt("index") : 0;
                if (array != null && array.length() > 0) {
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        images.add((String) array.get(i));
                    }
                    JSONObject imGroupMsgJo = new JSONObject();
                    JSONArray imImageJa = new JSONArray();
                    for (int i = 0; i < images.size(); i++) {
                        imImageJa.put(images.get(i));
                        // Example: images ["a","b"] with index 1 gives
                        // {"current":"b","urls":["a","b"]}; an index outside the array leaves out
                        // "current".
                        if (i == index) {
                            imGroupMsgJo.put("current", array.get(i));
                        }
                    }
                    imGroupMsgJo.put("urls", imImageJa);
                    return imGroupMsgJo.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty when params are empty, the array is empty, or parsing fails.
        return "";
    }

    @Override
    public String transKlResultToWV(com.alibaba.fastjson.JSONObject fields) {
        if (fields != null) {
            return fields.toString();
        }
        return "";
    }

    public String transWvToKlApi() {
        return "previewimage";
    }
}
