/*
 * Answers the page's "getURSInfo" bridge call with account details. The account service fills an
 * empty string map, the map is copied into a JSON object, and the object goes back through the
 * same callback with the caller's callbackId.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import account.AccountService;
import account.ServiceRegistry;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.webview.WebViewUtils;

import java.util.HashMap;

public class GetUrsInfoObserverInner implements JsObserver {

    @Override
    public void onEvent(Context context, int callbackId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Replies only to a QuanotoWebview whose business URL passes isAllowedUrl. Any other caller
        // gets no callback at all, not even an error reply.
        if (callback instanceof QuanotoWebview) {
            QuanotoWebview quanotoWebview = (QuanotoWebview) callback;
            quanotoWebview.getWebJsManager();
            if (WebViewUtils.isAllowedUrl(quanotoWebview.getBizUrl())) {
                JSONObject obj = new JSONObject();
                HashMap<String, String> ursInfoMap = new HashMap<>();
                // Whatever keys the account service writes into this map become the top-level
                // fields of the reply, so an empty map yields an empty JSON object.
                ServiceRegistry.getService(AccountService.class).putUrsInfo(ursInfoMap, false);
                obj.putAll(ursInfoMap);
                if (callback != null) {
                    callback.onCallback(context, callbackId, obj);
                }
            }
        }
    }

    @Override
    public String getJsMethod() {
        // The bridge dispatches incoming calls to this observer by this method name.
        return "getURSInfo";
    }
}
