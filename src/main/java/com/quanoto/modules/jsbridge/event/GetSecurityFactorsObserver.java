/*
 * Answers the H5 getSecurityFactors call with the key/value pairs returned by
 * SecurityHelper.getSecurityFactors, URL-encoding each value. The reply always reaches the
 * callback, carrying result true on success or result false plus errMsg on failure.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.startup.SecurityHelper;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * 获取认证信息
 */
public class GetSecurityFactorsObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getSecurityFactors";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        // A missing useWua key reads as false.
        final boolean setWua = params.getBooleanValue("useWua");
        final JSONObject resultParams = new JSONObject();
        // Preset to false so that an exception partway through the loop still reports failure; any
        // keys already copied stay in the reply.
        resultParams.put("result", false);
        try {
            HashMap<String, String> result =
                    SecurityHelper.getSecurityFactors("", "0", setWua);
            Set<String> set = result.keySet();
            for (String key : set) {
                // Empty values are skipped; the rest are UTF-8 URL-encoded, so "a b" becomes
                // "a+b".
                if (!TextUtils.isEmpty(result.get(key))) {
                    resultParams.put(key, URLEncoder.encode(result.get(key), "utf8"));
                }
            }
            resultParams.put("result", true);
        } catch (Throwable e) {
            resultParams.put("errMsg", e.getMessage());
            LogUtils.e("getSecurityFactors", e.getMessage(), e);
        }

        callback.onCallback(context, callbackId, resultParams);
    }
}
