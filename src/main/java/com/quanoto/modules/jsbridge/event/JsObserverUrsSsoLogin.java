/*
 * Answers every ursSsoLogin call at once with result false and a null ursToken, so no login is
 * started. onEvent stores the context, callback and message id in fields, then replies through the
 * stored callback before it returns.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class JsObserverUrsSsoLogin implements JsObserver, NotProguard {
    private ContextJsonCallback mJsCallback;
    private Context mContext;
    private int msgId;
    private int requestCode = -1;

    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) {
        this.mContext = context;
        this.mJsCallback = callback;
        this.msgId = id;
        //目前返回空 token，不触发登陆
        JSONObject response = new JSONObject();
        response.put("result", false);
        response.put("ursToken", null);
        // The reply uses the callback without checking it, and the arguments are never read.
        mJsCallback.onCallback(mContext, id, response);
    }

    @Override
    public String getJsMethod() {
        return "ursSsoLogin";
    }
}
