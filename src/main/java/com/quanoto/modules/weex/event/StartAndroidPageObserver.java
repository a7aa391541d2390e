/*
 * Handles startAndroidPage, opening a page chosen by the params and wiring its result back to the
 * JS callback. The params are checked for bundleId, then nativeUrl, then bundleUrl; the first key
 * present decides the route, and if none is present nothing is opened. Bundle pages go through
 * WeexPageRouter.startPage, while native urls are built and started here.
 */
package com.quanoto.modules.weex.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.weex.WeexActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import config.AppConfig;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import app.log.KLog;
import net.melsatia.ContextJsonCallback;
import shared.app.modules.weex.router.WeexPageRouter;

/**
 * 该js方法用来开启原生页面，有原生回调
 */
public class StartAndroidPageObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(408215934);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Empty params are logged, shown as a toast only when AppConfig.DEBUG is set, and rejected
        // without a reply.
        if (CollectionUtils.isEmpty(params)) {
            KLog.error("app", "StartAndroidPageObserver", "Empty JSONObject, don't invoke this method without anything!!!");
            if (AppConfig.DEBUG) {
                ToastUtils.show("Empty JSONObject, don't invoke this method without anything!!!");
            }
            return;
        }
        RouterBuilder mRequest;
        if (params.containsKey("bundleId")) {
            String bundleId = params.getString("bundleId");
            mRequest = Router.with(context).buildByBundleId(bundleId);
            WeexPageRouter.startPage(context, params, callback, mRequest);
        } else if (params.containsKey("nativeUrl")) {
            String nativeUrl = params.getString("nativeUrl");
            // Removed before putParams, so the remaining params are forwarded to the native page
            // without the url itself.
            params.remove("nativeUrl");
            mRequest = Router.with(context).buildUrl(nativeUrl);
            WeexPageRouter.putParams(mRequest, params);
            // With a callback, the page is started for result under request code 1001, and
            // ResultCallback relays its outcome. Without a callback, it is a plain start.
            if (callback != null) {
                mRequest.startForResult(1001, new WeexPageRouter.ResultCallback(context, callbackId, callback));
            } else {
                mRequest.start();
            }
        } else if (params.containsKey("bundleUrl")) {
            // A bundleUrl page always opens in WeexActivity, and startPage handles the params and
            // callback.
            RouterBuilder request = Router.with(context).buildActivity(WeexActivity.class);
            WeexPageRouter.startPage(context, params, callback, request);
        }
    }

    @Override
    public String getJsMethod() {
        return "startAndroidPage";
    }
}
