/*
 * Handles the setResult bridge call. It copies every param into an Intent's extras and sets that
 * Intent, with resultCode, as the calling activity's result, so the page that started it for
 * result receives those values.
 */
package com.quanoto.modules.weex.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.log2.ErrorReporter;
import net.melsatia.ContextJsonCallback;
import shared.app.modules.weex.router.WeexPageRouter;

import java.util.Map;

public class SetResultObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(370235881);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            // getInteger yields null for a missing key, and unboxing that null throws; the
            // exception is caught and logged, so no result is set.
            int resultCode = params.getInteger("resultCode");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Every entry is copied, resultCode included, after WeexPageRouter.convert turns each
            // value into something putSerializable accepts.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                bundle.putSerializable(entry.getKey(), WeexPageRouter.convert(value));
            }
            intent.putExtras(bundle);
            // A context that is not an Activity makes this cast throw, which is also caught and
            // logged.
            Activity activity = (Activity) context;
            activity.setResult(resultCode, intent);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "setResult";
    }
}
