/*
 * Lets a web page ask, through "nativeLibCheck", for a native library to be loaded by name and
 * learn whether it loaded. The name is read from webParams and passed to NativeLibLoader with a
 * callback. That callback writes isSuccess into one shared result object and answers the page. Any
 * exception thrown while starting the load is logged and answered with isSuccess false instead.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.LogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.Callbacks;
import net.melsatia.ContextJsonCallback;
import lib.shared.business.nativelib.NativeLibLoader;

public class JsObserverNativeLibCheck implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1197959636);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject webParams, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            // A missing key yields a null name, which is passed on unchanged. A null webParams
            // throws here and ends up in the catch below.
            String nativeLibName = webParams.getString("nativeLibName");
            final JSONObject result = new JSONObject();
            NativeLibLoader.loadLibrary(context, nativeLibName, new Callbacks.DataCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    if (callback != null) {
                        result.put("isSuccess", true);
                        callback.onCallback(context, callbackId, result);
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    // The toast is shown even when callback is null, so the user sees the failure
                    // although the page gets no answer.
                    ToastUtils.show("本地库加载异常");
                    if (callback != null) {
                        result.put("isSuccess", false);
                        callback.onCallback(context, callbackId, result);
                    }
                }

            });
        } catch (Exception e) {
            LogUtils.error("JsObserverNativeLibCheck:error=" + e.toString());
            if (callback != null) {
                // result is declared inside the try and is out of scope here, so a new object
                // carries the failure.
                JSONObject errorResult = new JSONObject();
                errorResult.put("isSuccess", false);
                callback.onCallback(context, callbackId, errorResult);
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "nativeLibCheck";
    }
}
