package com.taobao.android.artry.dycontainer;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.android.artry.log.ALog;

/**
 * Answers and events for the try-on's web pages that never throw into the caller: a page that
 * went away in the meantime just misses them.
 */
public class BaseWVApiPlugin {

    private static final String TAG = "BaseWVApiPlugin";

    public static void invokeWVCallbackSafety(boolean success, WVResult result, WVCallBackContext callback) {
        if (callback == null) {
            return;
        }
        try {
            if (success) {
                callback.success(result);
            } else {
                callback.error(result);
            }
        } catch (Throwable t) {
            ALog.e(TAG, t, "failed to answer the page...");
        }
    }

    public static void fireWVEventSafety(String event, String data, IWVWebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.fireEvent(event, data);
        } catch (Throwable t) {
            ALog.e(TAG, t, "failed to fire the event %s...", event);
        }
    }
}
