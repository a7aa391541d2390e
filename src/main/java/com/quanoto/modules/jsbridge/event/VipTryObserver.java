/*
 * Handles refreshUserInfo by sending a com.quanoto.ACTION_VIP_TRY broadcast when the page's
 * vipType is 1 or 2. Other values do nothing, and the callback is never answered.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class VipTryObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "refreshUserInfo";
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // A missing vipType reads as 0, so no broadcast is sent.
        int vipTypeId = data.getIntValue("vipType");

        if(vipTypeId == 1 || vipTypeId == 2){
            Intent intent = new Intent();
            intent.setAction("com.quanoto.ACTION_VIP_TRY");
            context.sendBroadcast(intent);

        }
    }
}
