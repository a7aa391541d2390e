/*
 * Replays a batch of tracking records sent from the JS bridge as native click or exposure tracking
 * actions, on a background task. onEvent reads the "kl_track_data_list" array and works out the
 * channel time as now minus the caller's "startTime". It schedules the batch and answers the
 * callback with an empty object before any record is sent. Per record, sendOneAction turns the
 * "utkeys" and "params" objects into string maps. setLogTime stamps timing values into the utkeys
 * map and updates static running totals, which feed an average in the debug log.
 */
package com.quanoto.modules.jsbridge.event;

import lifecycle.LifecycleContext;
import task.RunnableTask;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.log.KLog;

import app.log2.ErrorReporter;

import task.TaskExecutor;

import task.TaskRunnable;

import net.melsatia.ContextJsonCallback;

public class JsObserverSendTrackListAction implements JsObserver {
    /**
     * Static, so these totals are shared by every instance. Both grow once for each record whose
     * utkeys map is non-null.
     */
    private static long totalChannelTime = 0;
    private static int count = 0;

    /**
     * Converts each value with toString and drops null values, so {"a":1,"b":null} gives
     * {"a":"1"}. Null input returns null rather than an empty map, so callers must check for it.
     */
    private Map<String, String> jsonObject2Map(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return map;
    }

    /**
     * utKeys ends up as the action's ext keys and params as its UT keys. A few utkeys values are
     * copied into params under new names first.
     */
    private void sendOneAction(Context context, JSONObject track, long channelTime) {
        BaseAction baseAction = null;
        Map<String, String> map = new HashMap<>();
        Map<String, String> utKeys = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        if (track != null) {
            String trackType = track.getString("trackType");
            JSONObject actionJson = track.getJSONObject("actionJson");
            // The type string picks the action class. A click is chosen even when actionJson is
            // null, but an exposure also needs actionJson.
            if ("com_quanoto_modules_track_click_action".equals(trackType)) {
                baseAction = new UTClickAction();
            } else if ("com_quanoto_modules_track_exposure_action".equals(trackType) && actionJson != null) {
                baseAction = new UTExposureAction();
            }
            if (actionJson != null) {
                // The measured time covers only the two map conversions and is passed on as
                // parseTime.
                long time = System.currentTimeMillis();
                utKeys = jsonObject2Map(actionJson.getJSONObject("utkeys"));
                params = jsonObject2Map(actionJson.getJSONObject("params"));
                // channel_time and parserJsonTime are written into utKeys here, before utKeys is
                // merged into map.
                setLogTime(channelTime, utKeys, System.currentTimeMillis() - time);
                if (utKeys != null) {
                    map.putAll(utKeys);
                }
                if (params != null) {
                    map.putAll(params);
                }
            }
        }
        // params is null when actionJson has no "params" object or no actionJson was given. It is
        // replaced so the copies below have a target.
        if (params == null) {
            params = new HashMap<>();
        }
        // Example: utkeys {"pageId":"p1","spmb":"home","scm":"s"} puts scm=s and page_id=p1 into
        // params, and adds page_name=home to utKeys itself.
        if (utKeys != null) {
            params.put("scm", utKeys.get("scm"));
            params.put("page_id", utKeys.get("pageId"));
            String pageName = utKeys.get("spmb");
            if (!TextUtils.isEmpty(pageName)) {
                utKeys.put("page_name", pageName);
            }
            params.put("channel_time", channelTime + "");
            // The parserJsonTime that setLogTime stored in utKeys is copied into params only when
            // it is non-empty.
            String parserTime = utKeys.get("parserJsonTime");
            if (!TextUtils.isEmpty(parserTime)) {
                params.put("parserJsonTime", parserTime);
            }
        }
        baseAction.startBuild().buildExtKeys(utKeys).buildUTKeys(params).commit();
        TrackHelper.trackAction(context, baseAction);
    }

    /**
     * Null maps are skipped, so count tracks only stamped records. The average uses integer
     * division: a total of 302 over 4 records logs avg 75.
     */
    private void setLogTime(long channelTime, Map<String, String> extKeys, long parseTime) {
        if (extKeys == null) {
            return;
        }
        extKeys.put("channel_time", channelTime + "");
        extKeys.put("parserJsonTime", parseTime + "");
        count++;
        totalChannelTime += channelTime;
        KLog.debug("Flutter", "JsObserverSendTrackList", "avg:" + (totalChannelTime / count) + "count:" + count + " channelTime:" + channelTime);
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(final Context context, int callbackKey, JSONObject js, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            final JSONArray trackList = js.getJSONArray("kl_track_data_list");
            // This runs before the null check. getLong returns a Long, so a missing "startTime"
            // makes longValue throw, and the catch below reports it to the callback.
            final long channelTime = System.currentTimeMillis() - js.getLong("startTime").longValue();
            if (trackList == null) {
                return;
            }
            // The context is cast to LifecycleContext to bind the task. A context of any other
            // type throws ClassCastException here, which lands in the catch block.
            TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                @Override
                public void run() {
                    for (int i = 0; i < trackList.size(); i++) {
                        // a failing entry must not stop the remaining ones
                        try {
                            JsObserverSendTrackListAction.this.sendOneAction(context, trackList.getJSONObject(i), channelTime);
                        } catch (Exception e) {
                        }
                    }
                }
            }, (LifecycleContext) context));
            // Success is reported as soon as the task is queued, not when the tracking calls
            // finish.
            callback.onCallback(context, callbackKey, new JSONObject());
        } catch (Exception e2) {
            // Any failure is printed, uploaded, and returned to JS as the bridge's exception
            // payload.
            e2.printStackTrace();
            ErrorReporter.upload(e2);
            callback.onCallback(context, callbackKey, BridgePlugin.assembleJsCallbackException(e2));
        }
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "sendTrackListAction";
    }
}
