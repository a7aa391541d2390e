/*
 * Returns the hosting activity's "webviewParam" string extra, parsed as JSON, under "result". Only
 * a BaseActivity context is read. For any other context, or when parsing throws, "result" is null,
 * and the callback is still sent in every case.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetWebContextParams implements JsObserver, NotProguard {

    @Override
    public void onEvent(Context context, int id, JSONObject jsObject, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final JSONObject result = new JSONObject();
        JSONObject webViewParam = null;
        try {
            // The context must be the activity itself; a context that merely wraps one does not
            // pass this check.
            if (context instanceof BaseActivity) {
                webViewParam = JSON.parseObject(((BaseActivity) context).getIntent().getStringExtra("webviewParam"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.put("result", webViewParam);
        callback.onCallback(context, id, result);
    }

    @Override
    public String getJsMethod() {
        return "useless";
    }
}
