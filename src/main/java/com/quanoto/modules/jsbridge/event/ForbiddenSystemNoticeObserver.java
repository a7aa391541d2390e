/*
 * Answers the page's isForbiddenSystemNotice bridge call with a JSON object whose result field
 * reports whether notifications are turned off.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.SystemNoticeUtil;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

public class ForbiddenSystemNoticeObserver implements JsObserver {

    @Override
    public void onEvent(Context context, int viewId, JSONObject postJson, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        JSONObject object = new JSONObject();
        // result is true only when both the app-level and the system-level checks report disabled;
        // if either one is still enabled, the page gets false.
        object.put("result", SystemNoticeUtil.isAppNoticeDisabled() && SystemNoticeUtil.isSystemNoticeDisabled());
        if (null != callback) {
            callback.onCallback(context, viewId, object);
        }
    }

    @Override
    public String getJsMethod() {
        return "isForbiddenSystemNotice";
    }
}
