/*
 * Collects security factors from SecurityHelper and returns them to the page as URL-encoded string
 * fields, next to a boolean "result". The page's "useWua" flag is passed through, while the other
 * two arguments are fixed.
 */
package com.quanoto.modules.jsbridge.event;

import app.startup.SecurityHelper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import java.net.URLEncoder;
import java.util.Map;

import app.log.KLog;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetSecurityFactors implements JsObserver {
    @Override
    public void onEvent(Context context, int i, JSONObject jsonObject, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        boolean useWua = jsonObject.getBooleanValue("useWua");
        JSONObject res = new JSONObject();
        // "result" starts false and becomes true only after every factor has been added. Any throw
        // therefore leaves it false with "errMsg" set, and factors added before the throw stay in
        // the reply.
        res.put("result", false);
        try {
            Map<String, String> factors = SecurityHelper.getSecurityFactors("", "0", useWua);
            for (Map.Entry<String, String> factor: factors.entrySet()) {
                // Empty values are left out rather than sent as empty fields.
                if (TextUtils.isEmpty(factor.getValue())) {
                    continue;
                }
                res.put(factor.getKey(), URLEncoder.encode(factor.getValue(), "utf8"));
            }
            res.put("result", true);
        } catch (Throwable throwable) {
            res.put("errMsg", throwable.getMessage());
            KLog.errorWithThrowable("app", "JsObserverGetSecurityFactors", "getSecurityFactors:" + throwable.getMessage(), throwable);
        }
        // The page is answered on both the success and the failure path.
        jsonCallback.onCallback(context, i, res);
    }

    @Override
    public String getJsMethod() {
        return "getSecurityFactors";
    }
}
