/*
 * Stores the page's sign-in result flag in preferences under "sign_result" when setSignStatus is
 * called.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.PreferenceUtils;

import net.melsatia.ContextJsonCallback;

public class SetSignStatusObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "setSignStatus";
    }

    @Override
    public void onEvent(final Context context, final int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // getBooleanValue gives false when "result" is missing, and the callback is never
        // answered.
        PreferenceUtils.putBoolean("sign_result", data.getBooleanValue("result"));
    }
}
