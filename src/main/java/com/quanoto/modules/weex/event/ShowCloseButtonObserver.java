/*
 * Answers shouldShowCloseButton with a result flag. The flag is true when the caller is a
 * BaseActivity and WeexActivityStack tracks more than one activity.
 */
package com.quanoto.modules.weex.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.log2.ErrorReporter;
import net.melsatia.ContextJsonCallback;
import shared.app.modules.weex.WeexActivityStack;

import java.util.List;

public class ShowCloseButtonObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-490040873);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Starts false, so a caller that is not a BaseActivity, or a failed lookup, still gets a
        // reply of false.
        boolean result = false;
        try {
            if (context instanceof BaseActivity) {
                List<Activity> stack = WeexActivityStack.getAllActivities();
                // For example, one tracked activity gives false, and two or more give true.
                result = stack.size() > 1;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
        JSONObject json = new JSONObject();
        json.put("result", result);
        // Sent outside the try block, so the reply goes out even when the stack lookup threw.
        callback.onCallback(context, callbackId, json);
    }

    @Override
    public String getJsMethod() {
        return "shouldShowCloseButton";
    }
}
