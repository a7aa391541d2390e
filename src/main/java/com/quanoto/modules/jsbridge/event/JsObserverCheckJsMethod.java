/*
 * Handles page checks for the "quanoto_appmessage" type and branches on which container the
 * callback is. For a WebViewComponents or a WebContainer, hasMethod with a JS API available
 * injects a script; otherwise the container's share helper shares the link and its result is
 * forwarded back. In both cases a success result is sent right away. Other type values get "check
 * input params", and other callbacks get "container not support js call".
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

import js.bridge.JsResponses;

import app.webcontainer.WebContainer;

import com.quanoto.modules.webview.WebViewComponents;

public class JsObserverCheckJsMethod implements JsObserver, NotProguard {
    @Override
    public void onEvent(final Context context, final int messageId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Params are parsed with Gson. Missing keys leave type null and hasMethod false, which
        // sends the request down the share path.
        final Param param = new Gson().fromJson(params.toJSONString(), Param.class);
        // WebViewComponents is tested first, so a callback that is both container types takes this
        // branch.
        if (null != callback && callback instanceof WebViewComponents
                && null != param && !TextUtils.isEmpty(param.type)) {
            // Only this exact type string is accepted. Any other non-empty type replies "check
            // input params".
            if (TextUtils.equals("quanoto_appmessage", param.type)) {
                if (param.hasMethod && (((WebViewComponents) callback).getJsApi() != null)) {
                    ((WebViewComponents) callback).getJsApi().injectScript(param.type);
                } else if (((WebViewComponents) callback).getShareWebHelper() != null) {
                    ((WebViewComponents) callback).getShareWebHelper().shareLink(null, messageId, (context1, messageId1, params1) -> {
                        if (callback != null) {
                            callback.onCallback(context1, messageId1, params1);
                        }
                    });
                }
                // Success is sent once the branch is entered, even when neither a JS API nor a
                // share helper exists.
                callback.onCallback(context, messageId, JsResponses.successResult());
            } else {
                callback.onCallback(context, messageId, JsResponses.failResult("check input params"));
            }
        } else if (callback instanceof WebContainer && null != param && !TextUtils.isEmpty(param.type)) {
            if (TextUtils.equals("quanoto_appmessage", param.type)) {
                // Same logic as above, reached through getWebComponentProvider, with each step
                // null-checked.
                if (param.hasMethod && (((WebContainer) callback).getWebComponentProvider() != null) && ((WebContainer) callback).getWebComponentProvider().getJsApi() != null) {
                    ((WebContainer) callback).getWebComponentProvider().getJsApi().injectScript(param.type);
                } else if (((WebContainer) callback).getWebComponentProvider() != null && (((WebContainer) callback).getWebComponentProvider().getShareWebHelper() != null)) {
                    ((WebContainer) callback).getWebComponentProvider().getShareWebHelper().shareLink(null, messageId, (context12, messageId1, params1) -> {
                        if (callback != null) {
                            callback.onCallback(context12, messageId1, params1);
                        }
                    });
                }
                callback.onCallback(context, messageId, JsResponses.successResult());
            } else {
                callback.onCallback(context, messageId, JsResponses.failResult("check input params"));
            }
        } else if (callback != null) {
            callback.onCallback(context, messageId, JsResponses.failResult("container not support js call"));
        }
    }

    @Override
    public String getJsMethod() {
        return null;
    }

    /**
     * Field names match the JSON keys "type" and "hasMethod" that Gson fills.
     */
    public static class Param implements NotProguard {
        public String type;
        public boolean hasMethod;
    }
}
