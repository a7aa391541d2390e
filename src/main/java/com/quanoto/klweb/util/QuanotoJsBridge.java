package com.quanoto.klweb.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.ta.utdid2.device.UTDevice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import app.jsbridge.WebJsHandler;
import app.log.KLog;
import app.track2.PageTracker;
import app.ui.DeviceIdProvider;
import account.AccountService;
import account.ServiceRegistry;
import app.json.TimedJson;
import fileutil.FileUtils2;
import app.util.AppContextHolder;

public class QuanotoJsBridge implements WebJsHandler {

    /**
     * Read once, when the class initializes, using the statically held app context; if the asset
     * read fails this is an empty string, and notifyReady then injects an empty script.
     */
    public static final String jsBridgeScript = loadInitJs(AppContextHolder.context);
    public Handler handler;
    public WebView webView;

    public static QuanotoJsBridge create() {
        return new QuanotoJsBridge();
    }

    /**
     * Builds the tracking payload as JSON: kla_mark only when a current spm exists, while utdid,
     * deviceUDID and klaUserId are put whatever their values.
     */
    public static String buildCommonParams(Context context) {
        Map<String, String> params = new HashMap<>(5);
        String currentSpm = PageTracker.getCurrentSpm();
        if (!TextUtils.isEmpty(currentSpm)) {
            params.put("kla_mark", currentSpm);
        }
        params.put("utdid", UTDevice.getUtdid(context));
        params.put("deviceUDID", DeviceIdProvider.getUtdid());
        params.put("klaUserId", ServiceRegistry.getService(AccountService.class).getUserId());
        return TimedJson.toJsonString(params);
    }

    @Override
    public void injectScript(String eventName) {
        // The event name is spliced into a single-quoted JS literal without escaping, so it must
        // not contain a quote or a backslash.
        runScript("window.jsonRPC.nativeEvent.Trigger2('" + eventName + "')");
    }

    @Override
    public void dispatchEvent(String eventName, JSONObject args) {
        // args must be non-null because toJSONString is called on it; its JSON text becomes the
        // second argument literal of Trigger.
        runScript("window.jsonRPC.nativeEvent.Trigger('" + eventName + "'," + args.toJSONString() + ")");
    }

    @Override
    public void evaluateJs(String eventName, ValueCallback<String> callback) {

    }

    /**
     * Evaluates directly, so it must run on the WebView's thread; callJsFunction guarantees that
     * by posting, and the null check repeats because release may clear webView before the posted
     * runnable runs.
     */
    private void evaluateJs2(String eventName, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(eventName, callback);
        }
    }

    /**
     * Joins the asset's lines with no separator, so the script cannot rely on line breaks; for
     * example, a // comment would swallow the code that follows it. On an error it logs and
     * returns whatever was read so far.
     */
    public static String loadInitJs(final Context context) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("jsbridge/jsbridge.js")));
            String result;
            while ((result = br.readLine()) != null) {
                sb.append(result);
            }
            br.close();
        } catch (Exception e) {
            KLog.errorWithThrowable("KLWeb", "QuanotoJsApi", "loadInitJS error", e);
        } finally {
            FileUtils2.closeQuietly(br);
        }
        return sb.toString();
    }


    @Override
    public void callJsFunction(final String function, final ValueCallback<String> callback) {
        if (webView != null) {
            // Posting lets callers on any thread use this; a null webView at call time drops the
            // script.
            webView.post(() -> evaluateJs2(function, callback));
        }
    }


    public final void postJsCall(int id, String method, String params) {
        Message msg = Message.obtain();
        // Receivers must match code 1000; JsBridgeMessage carries the id, the method and the
        // params as a raw JSON string.
        msg.what = 1000;
        msg.obj = new JsBridgeMessage(id, method, params);
        // With no handler attached, the obtained message is dropped.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public final void handleJsCall(String jsBridgeContent) {
        // The caller must pass a string that starts with the dispatch prefix, as handleUrl
        // ensures; everything after the prefix is Base64 text of the JSON-RPC object.
        String contentEncoded = jsBridgeContent.substring("yixinjsbridge://dispatch/".length());
        String contentDecoded = null;
        try {
            contentDecoded = new String(Base64.decode(contentEncoded, Base64.DEFAULT));
            JSONObject json = JSON.parseObject(contentDecoded);
            String method = json.getString("method");
            String params = json.getString("params");
            String jsonrpc = json.getString("jsonrpc");
            // Payloads with another jsonrpc value or none are dropped without logging, but they
            // still reach invokeFinish.
            if ("2.0".equals(jsonrpc)) {
                // A request without id gets -1; for example, {"jsonrpc":"2.0","method":"m"} posts
                // id -1 with null params.
                int id = json.containsKey("id") ? json.getIntValue("id") : -1;
                postJsCall(id, method, params);
            }
        } catch (Exception e) {
            KLog.errorFormattedWithThrowable("KLWeb", "QuanotoJsApi", "call js error, maybe it is too long to decode, error:%s", e, e.getMessage());
            KLog.errorFormatted("KLWeb", "QuanotoJsApi", "jsbridge original content:%s ", contentEncoded);
            KLog.errorFormatted("KLWeb", "QuanotoJsApi", "jsbridge decoded content:%s ", contentDecoded);
            KLog.errorFormatted("KLWeb", "QuanotoJsApi", "jsbridge from url: %s ", webView != null ? webView.getUrl() : "");
        } finally {
            // Runs after success, rejection and failure alike, so the page is told each dispatch
            // has ended.
            runScript("window.jsonRPC.invokeFinish()");
        }
    }

    public boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // true also tells the caller the URL was consumed, even when decoding failed.
        boolean canHandleUrl = url.startsWith("yixinjsbridge://dispatch/");
        if (canHandleUrl) {
            handleJsCall(url);
        }
        return canHandleUrl;
    }

    public void notifyReady() {
        // The bridge script must define window.jsonRPC before ready() is called; both calls are
        // posted to the same view queue, so they run in this order.
        runScript(jsBridgeScript);
        runScript("window.jsonRPC.ready();");
    }

    public void injectTrackInfo(Context context) {
        String trackInfo = buildCommonParams(context);
        if (TextUtils.isEmpty(trackInfo)) {
            return;
        }
        TrackHelper.trackAction(context, new UTResponseAction()
                .startBuild()
                .buildUTBlock("jsApi")
                .buildUTKey("trackInfo", trackInfo)
                .commit());
        // trackInfo is a JSON object literal, inserted as an expression that assigns a page
        // global.
        String jsContent = String.format("(function(){ window.__klaTrackInfo__ = %s})()", trackInfo);
        runScript(jsContent);
    }

    /**
     * Wraps the result in a JSON-RPC 2.0 response whose id must echo the id posted by postJsCall,
     * so the page can match it to its request.
     */
    public void sendResult(JSONObject result, int id) {
        JSONObject message = new JSONObject();
        message.put("jsonrpc", "2.0");
        message.put("id", id);
        message.put("result", result);
        runScript("window.jsonRPC.onMessage(" + message.toJSONString() + ")");
    }

    @SuppressLint("NewApi")
    public final void runScript(String script) {
        callJsFunction(script, null);
    }

    /**
     * After this, messages and scripts are silently skipped until attach is called again.
     */
    public void release() {
        handler = null;
        webView = null;
    }

    public void attach(Handler mHandler, WebView mWebView) {
        this.handler = mHandler;
        this.webView = mWebView;
    }
}
