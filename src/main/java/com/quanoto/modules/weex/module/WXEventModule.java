/*
 * Gives Weex pages two JS calls. fireNativeGlobalEvent broadcasts a named global event with a
 * fixed payload and then confirms through the callback. openURL normalises a URL, hands it to
 * Router for navigation, and then fires the module event "event" if the page registered a listener
 * for it on this module.
 */
package com.quanoto.modules.weex.module;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import com.quanoto.core.center.router.Router;

import java.util.HashMap;
import java.util.Map;

public class WXEventModule extends WXModule {
    static {
        ReportUtil.addClassCallTime(563398425);
    }

    @JSMethod(uiThread = true)
    public void fireNativeGlobalEvent(String eventName,JSCallback jsCallback) {
        // Fire an event
        Map<String, Object> map1 = new HashMap<>();
        // The payload is always {"eventParam":"value"}, whatever the event name.
        map1.put("eventParam", "value");
        mWXSDKInstance.fireGlobalEventCallback(eventName, map1);
        if(jsCallback != null){
            HashMap<String, Object> result = new HashMap<>();
            // The callback gets {"ok":true} after firing, whether or not anything listens.
            result.put("ok", true);
            jsCallback.invoke(result);
        }
    }

    @JSMethod(uiThread = true)
    public void openURL(String event) {
        if (TextUtils.isEmpty(event)) return;
        Uri uri = Uri.parse(event);
        String scheme = uri.getScheme();
        StringBuilder dealUrl = new StringBuilder();
        // file URLs are dropped before routing, so neither navigation nor the module event
        // happens.
        if (TextUtils.equals("file", scheme)) {
            return;
        } else if (TextUtils.equals("http", scheme) ||
                TextUtils.equals("https", scheme)) {
            dealUrl.append(event);
        } else {
            dealUrl.append("http:").append(event);
        }
        Router.with(mWXSDKInstance.getContext()).withUrl(dealUrl.toString()).start();
        // The registration check keeps the fixed param1 to param3 map from being sent when the
        // page has no "event" listener on this module.
        if (mWXSDKInstance
                .checkModuleEventRegistered("event", this)) {
            HashMap<String, Object> ret = new HashMap<String, Object>();
            ret.put("param1", "param1");
            ret.put("param2", "param2");
            ret.put("param3", "param3");
            mWXSDKInstance.fireModuleEvent("event", this, ret);
        }


    }
}
