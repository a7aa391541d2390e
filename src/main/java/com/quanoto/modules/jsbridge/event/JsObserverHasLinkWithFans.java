/*
 * Answers the page's "hasLinkWithFans" query by searching the activity stack for the newest
 * live-recording activity. It reports that activity's integer as hasLinked, or 0 when no such
 * activity is found. The callback fires synchronously, before onEvent returns.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.live.record.LiveRecordActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;
import net.melsatia.ContextJsonCallback;

import java.util.List;

public class JsObserverHasLinkWithFans implements JsObserver {
    static {
        ReportUtil.addClassCallTime(805681056);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject webParams, final ContextJsonCallback jsBridgeHandler) throws JSONException, NumberFormatException {
        final JSONObject result = new JSONObject();
        List<Activity> list = ActivityStack.getActivities();
        Activity activity = null;
        // Walks from the top of the stack downward, so the most recently started match wins. An
        // empty list leaves activity null.
        for (int i = list.size() - 1; i >= 0; i--) {
            activity = list.get(i);
            if (activity.getLocalClassName().contains(LiveRecordActivity.class.getSimpleName())) {
                break;
            }
        }
        // The name test is repeated because, when nothing matched, activity still holds the bottom
        // entry the loop examined last. The cast below relies on this name match.
        if (activity != null && activity.getLocalClassName().contains(LiveRecordActivity.class.getSimpleName())) {
            result.put("hasLinked", Integer.valueOf(((LiveRecordActivity) activity).hasLinkMicWithFans()));
        } else {
            result.put("hasLinked", Integer.valueOf(0));
        }
        jsBridgeHandler.onCallback(context, callbackId, result);
    }

    @Override
    public String getJsMethod() {
        return "hasLinkWithFans";
    }
}
