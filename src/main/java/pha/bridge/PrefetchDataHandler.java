/*
 * Serves the "getData" bridge call, which hands a page the data that was prefetched for a given
 * key. The JSON parameters are parsed in handle and then passed to handleGetData. That method
 * finds the tab container, reports an alarm, and checks the manifest's prefetch settings. It then
 * either queues the callback while the request is still pending, or returns the stored value and
 * removes it.
 */
package pha.bridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHADataPrefetch;
import com.taobao.pha.core.phacontainer.PHAManifest;

public class PrefetchDataHandler extends AbstractJSBridgeHandler {

    public final void handleGetData(Context context, JSONObject params, IDataCallback<String> callback) {
        if (!params.containsKey("key")) {
            callback.onFail("Parameter \"key\" not exists.");
            return;
        }

        // The cast assumes "key" holds a string. A number in the JSON would throw
        // ClassCastException here.
        String key = (String) params.get("key");
        IPHAContainer container = getTabContainer(context);
        if (container == null || container.getPHAManifest() == null) {
            callback.onFail("Internal error.");
            return;
        }

        // The alarm is reported before the enabled check, so requests that are later rejected by
        // rule or configuration are still counted.
        reportPrefetchAlarm(container.getPageUri(), key);

        if (!container.getPHAManifest().isDataPrefetchEnabled()) {
            callback.onFail("Data prefetch disabled by rule.");
            return;
        }

        PHAManifest manifest = container.getPHAManifest();
        PHADataPrefetch dataPrefetch = manifest.dataPrefetch;
        if (dataPrefetch == null) {
            callback.onFail("Data prefetch not properly configured.");
            return;
        }

        // While the prefetch for this key is still in progress, the callback is handed to the
        // prefetch object for that key and nothing is answered now.
        if (dataPrefetch.isPendingRequest(key)) {
            manifest.dataPrefetch.addPendingCallback(key, callback);
            return;
        }

        if (!manifest.dataPrefetch.prefetchData.containsKey(key)) {
            callback.onFail("The key(" + key + ") has no prefetched data.");
            return;
        }

        // Each value is delivered once. It is removed after success, so a second getData for the
        // same key fails with "has no prefetched data".
        callback.onSuccess(manifest.dataPrefetch.prefetchData.get(key));
        manifest.dataPrefetch.prefetchData.remove(key);
    }

    /**
     * Reports a success alarm whose payload is a JSON string holding the page URL (when known) and
     * the requested key. It returns quietly when there is no global instance or no logger handler.
     */
    public void reportPrefetchAlarm(Uri uri, String key) {
        PHAGlobal phaGlobal = PHAGlobal.instance();
        if (phaGlobal == null) {
            return;
        }

        IPHALoggerHandler phaLoggerHandler = phaGlobal.loggerHandler();
        if (phaLoggerHandler == null) {
            return;
        }

        JSONObject params = new JSONObject();
        if (uri != null) {
            params.put("url", uri.toString());
        }
        params.put("key", key);
        phaLoggerHandler.reportAlarmSuccess("PHA", "getPrefetchedData", params.toJSONString());
    }

    @Override
    public void handle(Context context, IWVWebView webView, String funcName, String params, IDataCallback<String> callback) {
        // After a parse error the object stays null, so the failure message already sent is the
        // only reply and the method stops at the null check.
        JSONObject jsonObj = null;
        try {
            jsonObj = JSON.parseObject(params);
        } catch (JSONException ex) {
            callback.onFail("JSON parse error. " + ex.toString());
        }

        if (jsonObj == null) {
            return;
        }

        if ("getData".equals(funcName)) {
            handleGetData(context, jsonObj, callback);
        } else {
            callback.onFail("method: " + funcName + " not exists");
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String funcName, String params, IDataCallback<String> callback) {
        handle(context, null, funcName, params, callback);
    }
}
