/*
 * WindVane bridge plugin that logs and tracks every call, then answers two actions itself and
 * hands every other action to WVBase. openWindow reads a URL from JSON and routes it by the web
 * view's context type; getTitleBarHeight returns the height reported by StatusBarHelper.
 */
package com.quanoto.klweb.wv.js;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVBase;
import android.text.TextUtils;

import app.log.KLog;
import app.util.StatusBarHelper;
import app.webcontainer.WebContainer;
import bridge2.WebViewMessageBridge;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class KLWVBase extends WVBase {

    private void openWindow(WVCallBackContext callback, String params) {
        // Empty params return without any reply to the page.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing "url" key throws JSONException, so the call is only logged and the page
            // gets no reply.
            String url = jsonObject.getString("url");
            if (callback == null || callback.getWebview() == null) {
                return;
            }

            Context context = callback.getWebview().getContext();
            // 走的contailer分支
            if (context instanceof WebContainer) {
                ((WebContainer) context).openNewPageWithUrl(url);
            } else if (context instanceof WebViewMessageBridge) {
                ((WebViewMessageBridge) context).onMessage(url);
            }
            WVResult result = new WVResult();
            result.setSuccess();
            callback.commitJsBridgeReturn(result);
        } catch (JSONException e) {
            KLog.errorFormatted("KLWeb", "KLWVBase", "openWindow parse params error, params: %s", params);
        }
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {

        // Tracking runs before dispatch, so actions passed on to WVBase are recorded too.
        BaseAction.ActionBuilder actionBuilder = new UTResponseAction().startBuild().buildUTPageName("kl_js_bridge_tracker")
                .buildUTBlock("method_call").builderUTPosition("klwvbase").buildUTKey("action", action)
                .buildUTKey("params", params).buildUTKey("env", "windvane");
        TrackHelper.trackAction(getContext(), actionBuilder.commit());

        KLog.warnFormatted("KLWeb", "KLWVBase", "bridge name ->KLWVBase %s %s", action, params);

        if ("openWindow".equals(action)) {
            openWindow(callback, params);
            return true;
        } else if ("getTitleBarHeight".equals(action)) {
            WVResult result = new WVResult();
            result.addData("height", Integer.valueOf(StatusBarHelper.getTotalHeight()));
            // The result is built even without a callback, but it is only sent when one exists.
            if (callback != null) {
                callback.success(result);
            }
            return true;
        } else {
            return super.execute(action, params, callback);
        }
    }
}
