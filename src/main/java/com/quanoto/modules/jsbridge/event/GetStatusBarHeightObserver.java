/*
 * Answers the page's getStatusBarHeight call with the height from StatusBarUtils and the title's
 * extra height from StatusBarHelper, both in one JSON reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StatusBarUtils;
import app.util.StatusBarHelper;

import net.melsatia.ContextJsonCallback;

/**
 * 获取当前状态栏高度
 */
public class GetStatusBarHeightObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "getStatusBarHeight";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        int height = StatusBarUtils.getStatusBarHeight(context);
        int extraHeight = StatusBarHelper.getExtraHeight();
        JSONObject object = new JSONObject();
        object.put("height", height);
        object.put("titleExtraHeight", extraHeight);
        // The callback is called without a null check.
        callback.onCallback(context, resultId, object);
    }
}
