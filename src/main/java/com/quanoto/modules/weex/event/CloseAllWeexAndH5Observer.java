/*
 * Handles the JS bridge call closeAllWeexAndH5. When it is invoked from a BaseActivity, it fetches
 * every activity tracked by WeexActivityStack and finishes each one through ActivityStack. Nothing
 * is sent back through the callback.
 */
package com.quanoto.modules.weex.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;
import app.log2.ErrorReporter;
import net.melsatia.ContextJsonCallback;
import shared.app.modules.weex.WeexActivityStack;

import java.util.List;

public class CloseAllWeexAndH5Observer implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-342968636);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            if (context instanceof BaseActivity) {
                List<Activity> stack = WeexActivityStack.getAllActivities();
                // Walks from the last index down to 0, so entries are finished from the end of the
                // list back to its start. An empty list skips the loop.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    ActivityStack.finish(stack.get(i));
                }
            }
        } catch (Exception e) {
            // Any failure while finishing is logged here and never rethrown to the bridge.
            ErrorReporter.logException(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "closeAllWeexAndH5";
    }
}
