/*
 * Answers the page's configStatusBarType call by switching the activity to an immersive title with
 * a light status bar, then echoing the request back.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.TitleActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StatusBarUtils;
import app.util.PreferenceUtils;

import net.melsatia.ContextJsonCallback;

/**
 * 配置统一StatusBar状态
 */

public class ConfigStatusBarTypeObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "configStatusBarType";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Only a TitleActivity on API 23 (Android M) or later changes anything; in every other
        // case the request is just echoed back.
        if (context instanceof TitleActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int type = jsonObject.getIntValue("type");
            if (type != 0) {
                // A nonzero type stores the current status bar height under the ExtraHeight
                // preference before the activity switches to an immersive title and a light status
                // bar.
                PreferenceUtils.putInt("ExtraHeight", StatusBarUtils.getStatusBarHeight(context));
                TitleActivity jsActivity = (TitleActivity) context;
                jsActivity.setImmersiveTitle(true);
                StatusBarUtils.setLightStatusBar(jsActivity);
            }
        }
        // The reply is the request JSON itself, sent without a null check on the callback.
        callback.onCallback(context, resultId, jsonObject);
    }
}
