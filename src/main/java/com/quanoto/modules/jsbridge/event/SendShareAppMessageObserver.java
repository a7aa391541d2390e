/*
 * Handles "sendShareAppMessage" by passing the payload and request code to
 * ShareController.shareImage and relaying its result back to JS.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.manager.ShareController;

import net.melsatia.ContextJsonCallback;

public class SendShareAppMessageObserver implements JsObserver {

    private ShareController mShareWebHelper;

    /**
     * The controller must be non-null, since onEvent calls it without a check.
     */
    public SendShareAppMessageObserver(ShareController shareWebHelper) {
        mShareWebHelper = shareWebHelper;
    }

    @Override
    public String getJsMethod() {
        return "sendShareAppMessage";
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The wrapper gives shareImage a callback even when JS passed none; in that case the
        // result is dropped.
        mShareWebHelper.shareImage(data, requestCode, (context1, requestCode1, data1) -> {
            if (callback != null) {
                callback.onCallback(context1, requestCode1, data1);
            }
        });
    }
}
