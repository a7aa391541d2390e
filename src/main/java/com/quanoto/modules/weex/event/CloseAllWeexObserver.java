/*
 * Handles the closeAllWeex bridge call. From a WeexActivity, it asks WeexActivityStack for the
 * activities above that page and finishes them through ActivityStack, starting from the end of the
 * list. Other context types are ignored, and no callback is made.
 */
package com.quanoto.modules.weex.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.weex.WeexActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;
import app.log2.ErrorReporter;
import net.melsatia.ContextJsonCallback;
import shared.app.modules.weex.WeexActivityStack;

import java.util.List;

public class CloseAllWeexObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-1308728884);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            if (context instanceof WeexActivity) {
                // The calling page is passed as the reference point, so what gets closed depends
                // on where that page sits in the tracked stack.
                List<Activity> stack = WeexActivityStack.getActivitiesAbove((WeexActivity) context);
                for (int i = stack.size() - 1; i >= 0; i--) {
                    ActivityStack.finish(stack.get(i));
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the bridge call itself never fails.
            ErrorReporter.logException(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "closeAllWeex";
    }
}
