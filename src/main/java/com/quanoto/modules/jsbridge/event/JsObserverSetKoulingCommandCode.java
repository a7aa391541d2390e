/*
 * Stores the non-empty "kouling" string from JS into the static ShareManager2.shareLandingUrl and
 * answers {"result":true}. A missing or empty string answers {"result":false} and leaves the
 * earlier value in place.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.share.core.manager.ShareManager2;

import net.melsatia.ContextJsonCallback;

public class JsObserverSetKoulingCommandCode implements JsObserver {
    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(Context context, int key, JSONObject js, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String command = js.getString("kouling");
        JSONObject resultObj = new JSONObject();
        if (TextUtils.isEmpty(command)) {
            resultObj.put("result", false);
        } else {
            // The field is static, so the value is process-wide and each later non-empty call
            // overwrites it.
            ShareManager2.shareLandingUrl = command;
            resultObj.put("result", true);
        }
        callback.onCallback(context, key, resultObj);
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "setKouling";
    }
}
