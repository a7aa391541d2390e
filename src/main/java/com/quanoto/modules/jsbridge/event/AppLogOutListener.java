/*
 * Keeps what is needed to answer a js logout call once the account service reports success.
 * onSuccess marks the caller's shared result object true and schedules a DelayedCallbackRunnable
 * one second later, which reads this listener's public fields to invoke the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.AccountService;

import com.alibaba.fastjson.JSONObject;

import task.TaskExecutor;

import net.melsatia.ContextJsonCallback;

public class AppLogOutListener implements AccountService.SuccessCallback {

    public final JsObserverAppLogOut owner;
    public final JSONObject result;
    public final ContextJsonCallback callback;
    public final Context context;
    public final int msgId;

    public AppLogOutListener(JsObserverAppLogOut owner, JSONObject result, ContextJsonCallback callback, Context context, int msgId) {
        this.owner = owner;
        this.result = result;
        this.callback = callback;
        this.context = context;
        this.msgId = msgId;
    }

    @Override
    public void onSuccess() {
        // This mutates the JSONObject created in JsObserverAppLogOut, so the delayed reply carries
        // result true.
        result.put("result", true);

        // 延迟1秒回调 js
        TaskExecutor.getInstance().postDelayed(new DelayedCallbackRunnable(this), 1000);
    }

}
