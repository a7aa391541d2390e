/*
 * Handles the hideKeyboard bridge call by hiding the calling activity's soft keyboard through
 * KeyboardUtils. It reads no parameters and never replies through the callback.
 */
package com.quanoto.modules.weex.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.KeyboardUtils;
import net.melsatia.ContextJsonCallback;

public class HideKeyBoardObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1004465611);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // A context that is not an Activity is silently ignored, because the helper takes an
        // Activity.
        if (context instanceof Activity) {
            KeyboardUtils.hideKeyboard((Activity) context);
        }
    }

    @Override
    public String getJsMethod() {
        return "hideKeyboard";
    }
}
