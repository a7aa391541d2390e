/*
 * A WebView plugin entry point that takes actions of the form module.method and dispatches them to
 * one of five statically registered handlers. Before each dispatch it logs a usage event through
 * the "userTrack" handler that marks the action as a deprecated JS API. Handler results go back
 * through the WVCallBackContext. execute returns true only when a handler was found and invoked;
 * it returns false for an empty action, a finished container, a malformed action or an unknown
 * module.
 */
package com.quanoto.pha.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import pha.bridge.UserTrackBridgeHandler;
import pha.bridge.NavigationBarJSBridgeHandler;
import pha.bridge.PHAHandler;
import pha.bridge.PageRenderJSBridgeHandler;
import pha.bridge.UserInfoBridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;

public class KLPHAJSBridge extends WVApiPlugin {
    /**
     * Holds only five modules, a subset of those the newer bridge engine registers.
     */
    private static HashMap<String, IJSBridgeHandler> mHandlers = new HashMap<>();
    static {
        mHandlers.put("navigationBar", new NavigationBarJSBridgeHandler());
        mHandlers.put("PHA", new PHAHandler());
        mHandlers.put("userTrack", new UserTrackBridgeHandler());
        mHandlers.put("monitor", new PageRenderJSBridgeHandler());
        mHandlers.put("user", new UserInfoBridge());
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        // 如果当前容器已经销毁了，那么也不执行后面的函数调用。
        boolean isFinished = false;
        // A null container counts as not finished.
        IPHAContainer container = CommonUtils.getTabContainer(getContext());
        if (container != null) {
            isFinished = container.isActivityFinished();
        }

        // A finished activity gets the same parameter error as an empty action.
        if (TextUtils.isEmpty(action) || isFinished) {
            if (callbackContext != null) {
                callbackContext.error(WVResult.RET_PARAM_ERR);
            }

            return false;
        }

        LogUtils.logd("PHAJSBridge action:" + action + " params:" + params);
        // The action is split on a literal dot and must give exactly two parts: "a.b.c" gives
        // three and "a" gives one, and both return false without calling callbackContext.
        String[] module = action.split("\\.");
        if (module.length == 2) {
            String moduleName = module[0];
            String methodName = module[1];
            IJSBridgeHandler bridgeHandler = mHandlers.get(moduleName);
            if (bridgeHandler != null) {
                // 先上报使用废弃jsapi
                IJSBridgeHandler userTrackHandler = mHandlers.get("userTrack");
                if (userTrackHandler != null) {
                    JSONObject paramsUserTrack = new JSONObject();
                    // The url field is included only when both the container and its page URI
                    // exist.
                    Uri uri = container != null ? container.getPageUri() : null;
                    if (uri != null) {
                        paramsUserTrack.put("url", uri.toString());
                    }
                    paramsUserTrack.put("api", "PHAJSBridge." + action);

                    JSONObject userTrackParam = new JSONObject();
                    userTrackParam.put("pageName", "PHA");
                    userTrackParam.put("eventId", "19999");
                    userTrackParam.put("arg1", "/pha.jsapi.deprecatedJSAPI");
                    userTrackParam.put("params", paramsUserTrack);

                    // Sends method "custom" with JSON such as
                    // {"pageName":"PHA","eventId":"19999","arg1":"/pha.jsapi.deprecatedJSAPI","params":{"api":"PHAJSBridge.navigationBar.x"}}.
                    userTrackHandler.handle(getContext(), mWebView, "custom", userTrackParam.toJSONString(), null);
                }

                // 执行jsapi调用
                bridgeHandler.handle(getContext(), mWebView, methodName, params, new IDataCallback<String>(){
                    @Override
                    public void onSuccess(String result) {
                        if (callbackContext != null) {
                            // An empty result calls success() with no payload rather than passing
                            // an empty string.
                            if (!TextUtils.isEmpty(result)) {
                                callbackContext.success(result);
                            } else {
                                callbackContext.success();
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (callbackContext != null) {
                            callbackContext.error(error);
                        }
                    }
                });
                // Returns as soon as the handler is invoked, which can be before it calls back.
                return true;
            }
        }

        return false;
    }
}
