/*
 * Handles shareQuanotoAppMessage by first stripping the klpreload query parameter from every
 * top-level string in the share data. It then hands that same object to the share controller
 * twice, once to collect the share and once to share the link. Both calls forward their results
 * through the page's callback, so one request id can receive two answers.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.manager.ShareController;

import net.melsatia.ContextJsonCallback;

import java.util.Map;

public class ShareQuanotoAppMessageObserver implements JsObserver {
    private ShareController mShareWebHelper;

    public ShareQuanotoAppMessageObserver(ShareController shareWebHelper) {
        mShareWebHelper = shareWebHelper;
    }

    @Override
    public String getJsMethod() {
        return "shareQuanotoAppMessage";
    }

    /**
     * Only top-level string values are rewritten in place; nested objects are left untouched.
     * Example: "a?x=1&klpreload=abc&y=2" becomes "a?x=1&y=2", while "a?klpreload=abc" keeps the
     * parameter because there is no leading ampersand.
     */
    private void removePreLoadTagFromShareData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            if (entry.getValue() != null && entry.getValue() instanceof String) {
                if (((String) (entry.getValue())).contains("klpreload")) {
                    String value = ((String) (entry.getValue())).replaceAll("(&klpreload=[^&]*)", "");
                    entry.setValue(value);
                }
            }
        }
    }

    @Override
    public void onEvent(final Context context, final int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Cleaning must come first, because both controller calls read this same mutated object.
        removePreLoadTagFromShareData(data);
        mShareWebHelper.collectShare(data, requestId, (context1, requestId1, data1) -> {
            if (callback != null) {
                callback.onCallback(context1, requestId1, data1);
            }
        });
        mShareWebHelper.shareLink(data, requestId, (context1, requestId1, data1) -> {
            if (callback != null) {
                callback.onCallback(context1, requestId1, data1);
            }
        });
    }
}
