/*
 * Bridge plugin that lets a page drive the native title bar of its KLWVContainerAct:
 * setCustomPageTitle changes the title, setNaviBarHidden shows or hides the bar, and pop steps
 * back. execute tracks and logs each call, then dispatches by action name, returning true for
 * these three and false for any other. Each handler needs non-empty params and acts only when the
 * web view's context is a KLWVContainerAct; otherwise it still replies with success when a
 * callback exists.
 */
package com.quanoto.klweb.wv.js;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import app.log.KLog;

import com.quanoto.klweb.wv.KLWVContainerAct;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class WVNativeBar extends WVApiPlugin {

    private void pop(String params, WVCallBackContext callback) {
        // The params content is never read, but an empty string still ends the call with no reply.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        // Without a callback nothing happens, not even the step back.
        if (callback == null) {
            return;
        }

        try {
            if (callback.getWebview() != null) {
                Context context = callback.getWebview().getContext();
                if (context instanceof KLWVContainerAct) {
                    ((KLWVContainerAct) context).invokeGoBackStep();
                }
            }

            WVResult wvResult = new WVResult();
            wvResult.setSuccess();
            callback.commitJsBridgeReturn(wvResult);
        } catch (Exception e) {
            KLog.errorFormatted("KLWeb", "WVNativeBar", "nativeBack parse params error, params: %s ", params);
        }
    }

    private void setCustomPageTitle(String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // "title" is required; without it getString throws and only a log line remains.
            String title = jsonObject.getString("title");
            if (callback != null) {
                if (callback.getWebview() != null) {
                    Context context = callback.getWebview().getContext();
                    if (context instanceof KLWVContainerAct) {
                        ((KLWVContainerAct) context).updateTitle(title);
                    }
                }
                WVResult result = new WVResult();
                result.setSuccess();
                callback.commitJsBridgeReturn(result);
            }
        } catch (JSONException e) {
            KLog.errorFormatted("KLWeb", "WVNativeBar", "setCustomPageTitle parse params error, params: %s", params);
        }
    }

    private void setNativeBarHidden(String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // org.json's getString coerces numbers, so both "1" and 1 hide the bar.
            String hidden = jsonObject.getString("hidden");
            if (callback != null) {
                if (callback.getWebview() != null) {
                    Context context = callback.getWebview().getContext();
                    if (context instanceof KLWVContainerAct) {
                        // "0" shows the bar and "1" hides it; any other value leaves the bar as it
                        // is but still reports success.
                        if ("0".equals(hidden)) {
                            ((KLWVContainerAct) context).setNativeBarHidden(false);
                        } else if ("1".equals(hidden)) {
                            ((KLWVContainerAct) context).setNativeBarHidden(true);
                        }
                    }
                }
                WVResult result = new WVResult();
                result.setSuccess();
                callback.commitJsBridgeReturn(result);
            }
        } catch (JSONException e) {
            KLog.errorFormatted("KLWeb", "WVNativeBar", "setNativeBarHidden parse params error, params: %s", params);
        }
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {

        BaseAction.ActionBuilder actionBuilder = new UTResponseAction().startBuild().buildUTPageName("kl_js_bridge_tracker")
                .buildUTBlock("method_call").builderUTPosition("wvnativebar").buildUTKey("action", action)
                .buildUTKey("params", params).buildUTKey("env", "windvane");
        TrackHelper.trackAction(getContext(), actionBuilder.commit());

        KLog.warnFormatted("KLWeb", "WVNativeBar", "bridge name ->WVNativeBar  %s %s", action, params);
        if ("setCustomPageTitle".equals(action)) {
            setCustomPageTitle(params, callback);
            return true;
        } else if ("setNaviBarHidden".equals(action)) {
            setNativeBarHidden(params, callback);
            return true;
        } else if ("pop".equals(action)) {
            pop(params, callback);
            return true;
        }

        return false;
    }
}
