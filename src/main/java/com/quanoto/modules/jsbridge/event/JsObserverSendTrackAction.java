/*
 * Turns a tracking payload from the web side into a click or exposure action and hands it to
 * TrackHelper. The "kl_track_data" object picks the action by which key it holds, and click is
 * checked first. That key's "utkeys" and "params" objects are converted to string maps through
 * TimedJson. setLogTime then adds timing fields to utkeys, and selected utkeys values are copied
 * into params. The action is built with utkeys as ext keys and params as UT keys, then tracked,
 * and an empty reply is sent.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.json.TimedJson;
import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

import java.util.HashMap;
import java.util.Map;

public class JsObserverSendTrackAction implements JsObserver {

    @Override
    public void onEvent(Context context,
                        final int callbackId,
                        JSONObject inputData,
                        final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        try {
            JSONObject kl_track_data = inputData.getJSONObject("kl_track_data");

            BaseAction action = null;
            // These default to empty maps, so a payload with neither action key still reaches the
            // copy step with non-null maps.
            Map<String, String> utkeys = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            Map<String, String> allUtkeys = new HashMap<>();
            if (null != kl_track_data) {
                // When both keys are present, only the click action is used.
                if (kl_track_data.containsKey("com_quanoto_modules_track_click_action")) {
                    action = new UTClickAction();
                    // perTime and end time the two parses; setLogTime records that span.
                    long perTime = System.currentTimeMillis();
                    JSONObject clickActionJson = kl_track_data
                            .getJSONObject("com_quanoto_modules_track_click_action");
                    // Each object is serialised and parsed again to get a plain map. The null
                    // checks below cover a parse that yields null.
                    utkeys = (Map<String, String>)TimedJson.parseBean(TimedJson.toJsonString(clickActionJson.getJSONObject("utkeys")), Map.class);
                    params = (Map<String, String>)TimedJson.parseBean(TimedJson.toJsonString(clickActionJson.getJSONObject("params")), Map.class);
                    long end = System.currentTimeMillis();
                    setLogTime(utkeys, end-perTime);
                    if (null != utkeys) {
                        allUtkeys.putAll(utkeys);
                    }
                    if (null != params) {
                        allUtkeys.putAll(params);
                    }
                } else if (kl_track_data.containsKey("com_quanoto_modules_track_exposure_action")){
                    action = new UTExposureAction();
                    long perTime = System.currentTimeMillis();
                    JSONObject clickActionJson = kl_track_data
                            .getJSONObject("com_quanoto_modules_track_exposure_action");
                    utkeys = (Map<String, String>)TimedJson.parseBean(TimedJson.toJsonString(clickActionJson.getJSONObject("utkeys")), Map.class);
                    params = (Map<String, String>)TimedJson.parseBean(TimedJson.toJsonString(clickActionJson.getJSONObject("params")), Map.class);
                    long end = System.currentTimeMillis();
                    setLogTime(utkeys, end-perTime);
                    if (null != utkeys) {
                        allUtkeys.putAll(utkeys);
                    }
                    if (null != params) {
                        allUtkeys.putAll(params);
                    }
                }
            }
            // A fresh map stands in for a null params so the puts below have a target.
            if (null == params) {
                params = new HashMap<>();
            }
            if (null != utkeys) {
                // scm and pageId (stored as page_id) are copied into params even when absent,
                // which stores null values.
                params.put("scm", utkeys.get("scm"));
                params.put("page_id", utkeys.get("pageId"));
                String pageName = utkeys.get("spmb");
                if (!TextUtils.isEmpty(pageName)) {
                    // The spmb value is copied to page_name in utkeys, not in params.
                    utkeys.put("page_name", pageName);
                }
                // channel_time and parserJsonTime were written by setLogTime above and are
                // mirrored into params here.
                String channelTime = utkeys.get("channel_time");
                if (!TextUtils.isEmpty(channelTime)) {
                    params.put("channel_time", channelTime);
                }
                String parserTime = utkeys.get("parserJsonTime");
                if (!TextUtils.isEmpty(parserTime)) {
                    params.put("parserJsonTime", parserTime);
                }
            }

            // If neither action key was present, action is still null here and this call throws.
            // The catch then uploads the error and sends an error callback.
            action.startBuild()
                    .buildExtKeys(utkeys)
                    .buildUTKeys(params)
                    .commit();
            TrackHelper.trackAction(context, action);

            listener.onCallback(context, callbackId, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            listener.onCallback(context, callbackId,  BridgePlugin.assembleJsCallbackException(e));
        }
    }

    /**
     * Records parserJsonTime as the parse time, and channel_time as the time since "startTime"
     * minus that parse time. Example: startTime "1000", now 1500 and time 20 give channel_time
     * "480" and parserJsonTime "20".
     */
    private void setLogTime(Map<String, String> map, long time) {
        if (null == map) {
            return;
        }
        String timeStr = map.get("startTime");
        // isDigitsOnly rejects signs and decimals, so a negative or fractional start time is
        // skipped. A very long digit string can still overflow in Long.parseLong and throw.
        if (!TextUtils.isEmpty(timeStr) && TextUtils.isDigitsOnly(timeStr)) {
            map.put("channel_time", System.currentTimeMillis()-Long.parseLong(timeStr)-time+"");
        }
        map.put("parserJsonTime", time+"");
    }

    @Override
    public String getJsMethod() {
        return "sendTrackAction";
    }
}
