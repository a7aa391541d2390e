/*
 * Bridges a WebView page and an Android Handler over a prompt-based JSON-RPC 2.0 channel. The host
 * passes prompt text to hijackJsPrompt. Matching text is Base64-decoded into JSON and posted to
 * the registered Handler as a JSCall message carrying a QuanotoJSMessage. The host replies later
 * through onCallback with the same id, and can push events with trigger or trigger2. registerJsApi
 * must run first, because callJS and the Handler post are skipped while either reference is null;
 * onDestroy clears both.
 */
package com.netease.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 实现yixinjsbridge:
 * Core class, charged of communication between calls from js and the Handler of an Android Activity
 */
public class QuanotoJsApi {
    private static final String INIT_JS_NAME = "jsbridge/jsbridge.js";
    private static final String YIXIN_JSBRIDGE = "yixinjsbridge://dispatch/";
    private Handler handler;
    private WebView webView;
    private String initJS;

    private QuanotoJsApi() {
    }

    /**
     * Returns a new object on each call, so the caller must keep the instance tied to its WebView.
     */
    public static QuanotoJsApi getInstance() {
        return new QuanotoJsApi();
    }

    public void registerJsApi(Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
    }

    public void onDestroy() {
        handler = null;
        webView =null;
    }

    /**
     * Returns true only for non-empty text that starts with the dispatch prefix, so the host can
     * consume that prompt; any other text, including null, returns false.
     */
    public boolean hijackJsPrompt(String formData) {
        boolean handled = false;
        if (!TextUtils.isEmpty(formData)) {
            handled = formData.startsWith(YIXIN_JSBRIDGE);
            if (handled) {
                call(formData);
            }
        }
        return handled;
    }

    /**
     * 形式如yixinjsbridge://dispatch/ 后接Base64编码的JSON-RPC消息
     */
    private void call(String formData) {
        int offset = YIXIN_JSBRIDGE.length();
        String formValue = formData.substring(offset);
        JSONObject json = null;
        try {
            // Bad Base64 or JSON throws a RuntimeException here and leaves json null, and that
            // case still sends invokeFinish.
            json = JSONObject.parseObject(new String(Base64.decode(formValue, Base64.DEFAULT)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (json == null) {
            callJS("window.jsonRPC.invokeFinish()");
            return;
        }
        String method = json.getString("method");
        String params = json.getString("params");
        String jsc = json.getString("jsonrpc");
        // A message without an id keeps -1, and a message whose jsonrpc field is not "2.0" is
        // dropped but still answered with invokeFinish.
        int id = -1;
        if("2.0".equals(jsc)) {
            if(json.containsKey("id")) {
                id = json.getIntValue("id");
            }
            call(id, method, params);
        }
        callJS("window.jsonRPC.invokeFinish()");
    }

    /**
     * 处理js跳转
     */
    private void call(int id, String methodName, String params) {
        Message msg = Message.obtain();
        msg.what = MsgWhat.JSCall;
        QuanotoJSMessage jsMessage = new QuanotoJSMessage(id, methodName, params);
        msg.obj = jsMessage;
        // Without a registered Handler the message is built but never sent.
        if(handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理回调
     */
    public void onCallback(JSONObject object, int rpcId) {
        JSONObject json = new JSONObject();
        json.put("jsonrpc", "2.0");
        json.put("id", rpcId);
        json.put("result", object);
        // Example: rpcId 7 with result {"a":1} sends onMessage with an object holding jsonrpc
        // "2.0", id 7 and that result.
        callJS("window.jsonRPC.onMessage(" + json.toJSONString() + ")");
    }

    /**
     * 页面加载后
     */
    public void loadReady(Context act) {
        // The asset is read once per instance and cached; an empty read is tried again on the next
        // call.
        if(TextUtils.isEmpty(initJS)) {
            initJS = loadInitJS(act);
        }
        callJS(initJS);
        // Sent after the init script, in this order, through the same WebView.
        callJS("window.jsonRPC.ready();");
        addDebugInfo();
    }

    /**
     * 触发前端事件
     */
    public void trigger(String event, JSONObject params) {
        callJS("window.jsonRPC.nativeEvent.Trigger(" + toJsString(event) + "," + params.toJSONString() + ")");
    }

    /**
     * 触发前端事件
     */
    public void trigger2(String event) {
        callJS("window.jsonRPC.nativeEvent.Trigger2(" + toJsString(event) + ")");
    }

    /**
     * 转为js字符串字面量
     */
    private static String toJsString(String value) {
        // Yields a quoted JSON string, with null becoming the text null. U+2028 and U+2029 are
        // escaped because older JavaScript treats them as line ends inside string literals.
        return JSON.toJSONString(String.valueOf(value))
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * debug
     */
    private void addDebugInfo(){
    }

    /**
     * 调用js代码
     */
    private void callJS(String jscode) {
        if(webView == null) return;
        // evaluateJavascript exists from API 19; older releases fall back to a javascript: URL.
        if(Build.VERSION.SDK_INT > 18) {
            webView.evaluateJavascript(jscode, null);
        } else {
            webView.loadUrl("javascript:" + jscode);
        }
    }

    /**
     * 初始化js代码
     */
    private static String loadInitJS(Context context) {
        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(INIT_JS_NAME)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with no separators.
                buffer.append(line);
            }
            reader.close();
        } catch (Exception e) {
            // Any read failure is printed and returns whatever was read so far, which may be
            // empty.
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public interface MsgWhat {
        /**
         * The Message.what value the host Handler uses to recognise page calls.
         */
        public static final int JSCall = 1000;
    }

}
