/*
 * Registers this WVH5PP subclass as the "WVPerformance" bridge and watches its calls for a
 * page-finished signal. register picks the UC or system path from the web view's type; each path
 * has its own static flag, so registration runs at most once per path for the whole process.
 * execute broadcasts a first-screen-paint event when the page reports it is finished, and always
 * passes the call on to WVH5PP.
 */
package com.quanoto.klweb.wv.js;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVH5PP;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import com.quanoto.klweb.util.H5PerformanceUtil;

import java.io.File;

import config.AppConfig;

public class KLWVH5PP extends WVH5PP {

    private static boolean registeredSystem = false;
    private static boolean registeredUC = false;
    /**
     * Fixed at class load: on in debug builds or when the marker file exists on the device.
     */
    private static final boolean SWITCH_ONELINK_LOG_OPEN = AppConfig.debug || new File("/data/local/tmp/", ".onelink_log_switcher").exists();

    public static void register(IWVWebView webView) {
        if (webView instanceof WVUCWebView) {
            registerUC(webView);
        } else {
            registerSystem(webView);
        }
    }

    private static void registerJSBridge(IWVWebView webView) {
        try {
            if (webView != null) {
                // Stored state on the web view's object is cleared through resetAllStoredSet after
                // the plugin class is registered; any exception here, including one from a missing
                // JS object, is only printed.
                webView.addJsObject("WVPerformance", null);
            }
            WVPluginManager.registerPlugin("WVPerformance", KLWVH5PP.class);
            if(webView!=null){
                WVH5PP h5pp = (WVH5PP)webView.getJsObject("WVPerformance");
                h5pp.resetAllStoredSet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerSystem(IWVWebView webView) {
        if (registeredSystem) {
            return;
        }

        // The flag is set before the attempt, so a failed registration is not tried again.
        registeredSystem = true;
        registerJSBridge(webView);
    }

    public static void registerUC(IWVWebView webView) {
        if (registeredUC) {
            return;
        }
        registeredUC = true;
        registerJSBridge(webView);
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        try {
            // Substring checks only: for example {"isFinished":true} contains both words and
            // triggers the broadcast.
            if (mWebView != null && "onProperty".equals(action) && params != null && params.contains("isFinished") && params.contains("true")) {
                //page finished
                if (SWITCH_ONELINK_LOG_OPEN) {
                    Log.e("OneLink.H5PP", "onPageFSP bridge called, action:" + action + " params:" + params + " nativeTime:" + System.currentTimeMillis());
                }
                Context context = mWebView.getContext();
                H5PerformanceUtil.broadcastPageStatus(context, mWebView, "onPageFirstScreenPaint", mWebView.getUrl(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.execute(action, params, callbackContext);
    }
}
