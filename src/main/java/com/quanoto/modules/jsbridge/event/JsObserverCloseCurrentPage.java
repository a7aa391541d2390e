/*
 * Handles the JS bridge call closeCurrentPage by finishing a page; it sends no reply through the
 * callback and ignores the message id and data.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.ActivityUtils;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

public class JsObserverCloseCurrentPage implements JsObserver {
    @Override
    public String getJsMethod() {
        return "closeCurrentPage";
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // An Activity context closes itself; any other context falls back to finishing the top
        // activity.
        if (context instanceof Activity) {
            ((Activity)context).finish();
        } else {
            ActivityUtils.finishTopActivity();
        }
    }
}
