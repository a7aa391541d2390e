/*
 * Handles the JS bridge call "startPage" by turning its params into a router request and starting
 * the page. A bundleId query parameter on the url routes by bundle id. With the debug panel's
 * bundle-url switch on, a bundleUrl parameter opens WeexActivity. Otherwise the whole url is
 * routed, with the "data" object attached as parameters. Calls without params are rejected with a
 * log line, plus a toast in debug builds.
 */
package com.quanoto.modules.weex.event;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import config.AppConfig;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterRequest;
import com.quanoto.modules.debugpanel.DebugPanelConfig;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.weex.WeexActivity;
import shared.app.modules.weex.router.WeexPageRouter;

public class StartPageObserver implements JsObserver {
    private static final String DATA = "data";
    private static final String URL = "url";

    @Override
    public String getJsMethod() {
        return "startPage";
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (CollectionUtils.isEmpty(params)) {
            LogUtils.e("Empty JSONObject, don't invoke this method without anything!!!");
            if (AppConfig.IS_DEBUG) {
                ToastUtils.show("Empty JSONObject, don't invoke this method without anything!!!");
            }
            return;
        }
        // Params without a "url" key fall through and start nothing, and the callback is never
        // called.
        if (params.containsKey(URL)) {
            Uri uri = Uri.parse(params.getString(URL));
            if (!StringUtils.isEmpty(uri.getQueryParameter("bundleId"))) {
                String path = uri.getQueryParameter("bundleId");
                Router router = Router.with(context);
                RouterRequest routerRequest = router.buildByBundleId(path);
                // In this branch the data object and callback go to WeexPageRouter.startPage, and
                // the url itself is used only for its bundleId.
                WeexPageRouter.startPage(context, params.getJSONObject(DATA), callback, routerRequest);
                return ;
            } else if (DebugPanelConfig.isWeexBundleUrlEnabled()) {
                // 调试开关打开时，bundleUrl 直接交给 WeexActivity 打开
                if (!StringUtils.isEmpty(uri.getQueryParameter("bundleUrl"))) {
                    Router router = Router.with(context);
                    RouterRequest routerRequest = router.buildActivity(WeexActivity.class);
                    WeexPageRouter.startPage(context, params.getJSONObject(DATA), callback, routerRequest);
                    return ;
                }
            }

            RouterRequest routerRequest = Router.with(context).buildUrl(params.getString(URL));
            // putParams returns the request to use, so its result replaces routerRequest.
            routerRequest = WeexPageRouter.putParams(routerRequest, params.getJSONObject(DATA));

            // With a callback, the routed page is started for a result. ResultCallback carries the
            // caller's requestCode back to the JS side.
            if (callback != null) {
                // 1001 is the fixed router request code here, whatever the JS requestCode is.
                routerRequest.startForResult(1001, new WeexPageRouter.ResultCallback(context, requestCode, callback));
            } else {
                routerRequest.start();
            }
        }
    }
}
