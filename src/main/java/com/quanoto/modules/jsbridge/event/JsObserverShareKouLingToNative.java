/*
 * Opens WeChat or QQ after a JS share request whose "share_channel" names one of them. WeChat is
 * opened one second later through the task executor. QQ opens at once with the current top
 * activity. Other channels do nothing, and no callback is sent on any path.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import app.share.ShareHelper;
import app.util.ActivityStack;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import task.TaskExecutor;

import net.melsatia.ContextJsonCallback;

public class JsObserverShareKouLingToNative implements JsObserver {
    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(Context context, int key, JSONObject js, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The top activity is looked up on every call but is used only for the QQ branch.
        Activity activity = ActivityStack.getCurrentActivity();
        String shareChannel = js.getString("share_channel");
        if ("weixin".equals(shareChannel)) {
            TaskExecutor.getInstance().postDelayed(ShareHelper::openWeChat, 1000L);
        } else if ("qq".equals(shareChannel)) {
            ShareHelper.openQq(activity);
        }
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "shareKouLingToNative";
    }
}
