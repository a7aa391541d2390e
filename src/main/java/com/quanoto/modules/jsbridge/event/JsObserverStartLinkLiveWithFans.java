/*
 * Forwards the page's "startLinkLiveWithFans" request to the newest live-recording activity on the
 * activity stack. It passes linkFansId and layoutType from webParams to that activity's startLink
 * and answers the page with isSuccess through the link callback. With no such activity, it answers
 * false at once.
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

public class JsObserverStartLinkLiveWithFans implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1266582516);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject webParams, final ContextJsonCallback callback) throws
            JSONException, NumberFormatException {
        final JSONObject result = new JSONObject();
        List<Activity> list = ActivityStack.getActivities();
        Activity activity = null;
        // Top-down search, the same as in JsObserverHasLinkWithFans; an empty list leaves activity
        // null.
        for (int i = list.size() - 1; i >= 0; i--) {
            activity = list.get(i);
            if (activity.getLocalClassName().contains(LiveRecordActivity.class.getSimpleName())) {
                break;
            }
        }
        // Rechecked because a failed search leaves the bottom entry in activity, and the cast
        // depends on the match. A missing linkFansId gives null, and a missing layoutType gives 0
        // through fastjson's getIntValue.
        if (activity != null && activity.getLocalClassName().contains(LiveRecordActivity.class.getSimpleName())) {
            ((LiveRecordActivity) activity).startLink(webParams.getString("linkFansId"), webParams.getIntValue
                    ("layoutType"), new LiveRecordActivity.LinkCallback() {

                @Override
                public void onSuccess() {
                    result.put("isSuccess", true);
                    callback.onCallback(context, callbackId, result);
                }

                @Override
                public void onFail() {
                    result.put("isSuccess", false);
                    callback.onCallback(context, callbackId, result);
                }
            });
        } else {
            result.put("isSuccess", false);
            callback.onCallback(context, callbackId, result);
        }
    }

    @Override
    public String getJsMethod() {
        return "startLinkLiveWithFans";
    }
}
