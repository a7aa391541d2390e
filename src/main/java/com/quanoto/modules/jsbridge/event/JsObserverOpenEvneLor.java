/*
 * Handles openEvnelor by asking PopupManager to show a popup for the page-supplied url with a
 * timeout. The outcome goes to jsCallback as {"result", "msg", "code"}. The guards run in this
 * order: null context, reading url and timeout, null url, the timeout default, and then null
 * callback. Success replies with code "1", failure forwards the listener's code as a string, and a
 * close sends nothing.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import evnelor.PopupManager;
import evnelor.PopupListener;
import net.melsatia.ContextJsonCallback;

public class JsObserverOpenEvneLor implements JsObserver, NotProguard {
    static {
        ReportUtil.addClassCallTime(767572868);
        ReportUtil.addClassCallTime(-547555500);
        ReportUtil.addClassCallTime(-2024340230);
    }

    @Override
    public void onEvent(final Context context, final int requestFlag, JSONObject data, final ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        if (context == null) {
            return;
        }
        final String url = (String) data.get("url");
        // "timeout" must be a numeric String. A missing key makes Integer.valueOf(null) throw
        // NumberFormatException, and a non-String value fails the cast. Both happen before the url
        // check and leave onEvent.
        int timeout_ = Integer.valueOf((String)(data.get("timeout")));

        if (url == null) {
            return;
        }
        // A zero or negative timeout falls back to 10, so "0" or "-5" both become 10.
        if (timeout_ <= 0) {
            timeout_ = 10;
        }
        // Without a callback the popup is never shown.
        if (jsCallback == null) {
            return;
        }
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        PopupManager.getInstance().showEvneLor((Activity)context,url, timeout_, new PopupListener() {
            @Override
            public void onFail(Integer code, String msg) {
                JSONObject result = new JSONObject();
                result.put("result", false);
                result.put("msg",msg);
                // The code is turned into a string by concatenation, so a null code becomes
                // "null".
                result.put("code","" + code);
                jsCallback.onCallback(context, requestFlag, result);
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("result", true);
                result.put("msg","success");
                result.put("code","1");
                jsCallback.onCallback(context, requestFlag, result);
            }

            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public String getJsMethod() {
        return "openEvnelor";
    }
}
