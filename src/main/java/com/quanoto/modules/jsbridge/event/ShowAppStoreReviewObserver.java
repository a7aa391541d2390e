/*
 * Handles showAppStoreReview by rewriting two stored times derived from getNextDayStartMillis,
 * then always answering with result false.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.PreferenceUtils;
import app.util.TimeUtils2;

import net.melsatia.ContextJsonCallback;

public class ShowAppStoreReviewObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "showAppStoreReview";
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        long nowTime = TimeUtils2.getNextDayStartMillis();

        // Stores the value read above minus one day (24*60*60*1000 = 86,400,000 ms).
        PreferenceUtils.putLong("kl_bean_sign_time", (nowTime - 24 * 60 * 60 * 1000));
        PreferenceUtils.putLong("kl_bean_bubble_client_show", TimeUtils2.replaceMillis(nowTime, 1));

        // The result is false regardless of the two writes above.
        JSONObject json = new JSONObject();
        json.put("result", false);
        if (callback != null) {
            callback.onCallback(context, requestId, json);
        }
    }
}
