/*
 * Sends a push event to the tracking backend as a custom event named agoo_message_event, labeled
 * with the page SPM of the given context. When that context yields no SPM, the current top
 * activity's SPM is used instead.
 */
package com.quanoto.modules.agoo;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.agoo.model.AgooMessage;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.Tracker;

import app.json.TimedJson;
import app.util.ActivityStack;

import java.util.HashMap;
import java.util.Map;

public class AgooTracker {
    /**
     * 统计推送事件
     */
    public static void trackMessageEvent(Context context, String identity, AgooMessage message, Map<String, String> params) {

        String pageSpm = SpmUtils.getPageSpmFromContext(context);
        if (TextUtils.isEmpty(pageSpm)) {
            pageSpm = SpmUtils.getPageSpmFromContext(ActivityStack.getCurrentActivity());
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("__agoo_event__", "agoo_message_event");
        properties.put("__agoo_identity__", identity);
        if (message != null) {
            // Serialized with TimedJson, not the fastjson used for intents.
            properties.put("__agoo_message__", TimedJson.toJsonString(message));
        }
        if (params != null) {
            // Added after the fixed keys, so caller params with the same names replace them.
            properties.putAll(params);
        }

        Tracker.trackCustomEvent(pageSpm, "agoo_message_event", properties);
    }
}
