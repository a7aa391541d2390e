/*
 * Bridge plugin answering two actions, nativeBack and openWindow, after tracking and logging each
 * call; any other action returns false to WindVane. nativeBack passes a result string to the
 * hosting KLWVContainerAct, and openWindow routes a URL by the web view's context type. Both read
 * JSON params, reply with a bare success, and give no reply when params are empty or malformed.
 */
package com.quanoto.klweb.wv.js;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import app.log.KLog;
import app.webcontainer.WebContainer;
import bridge2.WebViewMessageBridge;

import com.quanoto.klweb.wv.KLWVContainerAct;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class WVNative extends WVApiPlugin {

    private void nativeBack(String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Defaults to an empty string when the page sends no "result" key.
            String result = "";
            if (jsonObject.has("result")) {
                result = jsonObject.getString("result");
            }
            if (callback != null) {
                if (callback.getWebview() != null) {
                    Context context = callback.getWebview().getContext();
                    // Other context types skip the hand-off, but the page still gets success as
                    // long as a callback exists.
                    if (context instanceof KLWVContainerAct) {
                        ((KLWVContainerAct) context).nativeBack(result);
                    }
                }

                WVResult wvResult = new WVResult();
                wvResult.setSuccess();
                callback.commitJsBridgeReturn(wvResult);
            }
        } catch (JSONException e) {
            KLog.errorFormatted("KLWeb", "WVNative", "nativeBack parse params error, params: %s ", params);
        }
    }

    private void openWindow(WVCallBackContext callback, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.getString("url");
            // The URL is parsed before this check, so a missing "url" ends in a logged
            // JSONException even when there is no web view.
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
            KLog.errorFormatted("KLWeb", "WVNative", "openWindow parse params error, params: %s", params);
        }
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {

        BaseAction.ActionBuilder actionBuilder = new UTResponseAction().startBuild().buildUTPageName("kl_js_bridge_tracker")
                .buildUTBlock("method_call").builderUTPosition("wvnative").buildUTKey("action", action)
                .buildUTKey("params", params).buildUTKey("env", "windvane");
        TrackHelper.trackAction(getContext(), actionBuilder.commit());

        KLog.warnFormatted("KLWeb", "WVNative", "bridge name ->WVNative %s %s", action, params);

        // Both handled actions return true even when the handler stopped early on empty params.
        if ("nativeBack".equals(action)) {
            nativeBack(params, callback);
            return true;
        } else if ("openWindow".equals(action)) {
            openWindow(callback, params);
            return true;
        }

        // There is no superclass fallback here; false tells WindVane the action is not handled by
        // this plugin.
        return false;
    }
}
