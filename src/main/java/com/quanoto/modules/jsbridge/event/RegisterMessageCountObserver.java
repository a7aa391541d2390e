/*
 * Handles "registerMessageCount" by starting the StateListener given at construction and then
 * answering success to JS.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import bridge.StateListener;

import net.melsatia.ContextJsonCallback;

import js.bridge.JsResponses;

/**
 * 监听消息代理
 */
public class RegisterMessageCountObserver implements JsObserver {

    private StateListener mWebMsgCountManager;

    public RegisterMessageCountObserver(StateListener webMsgCountManager) {
        mWebMsgCountManager = webMsgCountManager;
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // A null listener is skipped.
        if (mWebMsgCountManager != null) {
            mWebMsgCountManager.start();
        }
        // Success is sent whenever a callback exists, even when no listener was started.
        if (callback != null) {
            callback.onCallback(context, requestCode, JsResponses.successResult());
        }
    }

    @Override
    public String getJsMethod() {
        return "registerMessageCount";
    }
}
