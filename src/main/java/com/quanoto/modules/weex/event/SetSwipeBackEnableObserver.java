/*
 * Handles setSwipeBackEnable by passing the enable param to the calling SwipeBackActivity, turning
 * swipe-back on or off for that page. No reply is sent.
 */
package com.quanoto.modules.weex.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.SwipeBackActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import net.melsatia.ContextJsonCallback;

public class SetSwipeBackEnableObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(169141252);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Other contexts are ignored. When the enable key is missing, getBooleanValue returns
        // false, which disables swipe-back.
        if (context instanceof SwipeBackActivity) {
            ((SwipeBackActivity) context).setSwipeBackEnable(params.getBooleanValue("enable"));
        }
    }

    @Override
    public String getJsMethod() {
        return "setSwipeBackEnable";
    }
}
