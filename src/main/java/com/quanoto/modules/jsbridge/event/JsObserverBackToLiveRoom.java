/*
 * Handles backToLiveRoom by finishing each activity above the bottom of ActivityStack that is not
 * a LiveActivity. Live rooms and the bottom page stay open, and nothing is sent through
 * jsCallback.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.live.play.LiveActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;
import net.melsatia.ContextJsonCallback;

import java.util.List;

public class JsObserverBackToLiveRoom implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-723459357);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        List<Activity> activities = ActivityStack.getActivities();
        if (activities != null) {
            // 从栈顶往下关闭非直播页，栈底的页面保留
            for (int i = activities.size() - 1; i > 0; i--) {
                // For example, the stack [Home, Live, Web, Web] finishes indices 3 and 2 and
                // leaves Home and Live. Index 0 is never reached because the loop stops at i > 0.
                if (!(activities.get(i) instanceof LiveActivity)) {
                    activities.get(i).finish();
                }
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "backToLiveRoom";
    }

}
