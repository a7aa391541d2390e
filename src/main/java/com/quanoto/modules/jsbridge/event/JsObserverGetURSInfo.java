/*
 * Gives a web page its account details (signed request parameters, login state and cookies), but
 * only when the page's bridge manager accepts the page URL. The callback object doubles as the
 * page host and must be a WebViewComponents or a WebContainer. The URL comes from BizPageInfo when
 * the callback implements it, otherwise from the container's current load URL. A rejected or
 * URL-less page gets a fail result instead.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.WebViewComponents;

import java.util.HashMap;

import cookie.CookieHelper;

import app.jsbridge.BizPageInfo;

import app.webcontainer.WebContainer;

import net.melsatia.ContextJsonCallback;

import js.bridge.JsResponses;

public class JsObserverGetURSInfo implements JsObserver {
    @Override
    public void onEvent(Context context, int i, JSONObject jsonObject, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        WebViewComponents mWebComponents = null;
        if (jsonCallback instanceof WebViewComponents) {
            mWebComponents = (WebViewComponents) jsonCallback;
        }
        WebContainer mWebContainer = null;
        if (jsonCallback instanceof WebContainer) {
            mWebContainer = (WebContainer) jsonCallback;
        }
        // A callback that is neither host type cannot be checked, so the call ends with no reply.
        if (mWebComponents == null && mWebContainer == null) {
            return;
        }
        String url = null;
        if (jsonCallback instanceof BizPageInfo) {
            BizPageInfo bi = (BizPageInfo) jsonCallback;
            url = bi.getBizUrl();
        } else if (mWebContainer != null) {
            url = mWebContainer.getCurrentLoadUrl();
        }
        boolean isCanGetInfo;
        // The early return guarantees mWebContainer is set whenever mWebComponents is null. When
        // both are present, the components' own bridge manager is used.
        if (null == mWebComponents) {
            isCanGetInfo = mWebContainer.getWebComponentProvider().getJsBridgeManager().canHandle(url);
        } else {
            isCanGetInfo = mWebComponents.getJsBridgeManager().canHandle(url);
        }
        // A null url, for example from a WebViewComponents callback that is not a BizPageInfo,
        // lands in the fail branch whatever canHandle returned.
        if (url != null && isCanGetInfo) {
            JSONObject mJSONObject = new JSONObject();
            HashMap<String, String> map = new HashMap<String, String>();
            // signParams fills the empty map, and its entries become top-level fields of the
            // reply; "ursAuth" is added only for a logged-in user.
            ServiceRegistry.getService(AccountService.class).signParams(map, false);
            mJSONObject.putAll(map);
            mJSONObject.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                mJSONObject.put("ursAuth", "mock for urs removed");
            }
            mJSONObject.put("cookies", CookieHelper.getCookies());
            if (jsonCallback != null) {
                jsonCallback.onCallback(context, i, mJSONObject);
            }
        } else {
            if (jsonCallback != null) {
                jsonCallback.onCallback(context, i, JsResponses.failResult("check input params"));
            }
        }
    }


    @Override
    public String getJsMethod() {
        return "getURSInfo";
    }
}
