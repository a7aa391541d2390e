/*
 * Answers JS-engine API calls from PHA pages by routing them either to WindVane plugins or to a
 * small set of native bridge handlers. call inspects the function name: a bridge. prefix sends the
 * remainder to callBridgeMethod, which runs the named plugin through WVJsBridge using an entry
 * manager cached on the AppContext. Other names go to callNativeApi, which dispatches on the class
 * part to one of four handlers. Replies reach JS through callbackToJs, which echoes the caller's
 * callbackId. The class keeps no state of its own.
 */
package com.quanoto.pha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import pha.bridge.NavigationBarJSBridgeHandler;
import pha.bridge.PHAHandler;
import pha.bridge.UserInfoBridge;
import pha.bridge.UserTrackBridgeHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.phacontainer.IJSApi;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;

public class PhaJsApi implements IJSApi {
    @Override
    public void call(AppContext context, final IJSEngineInstance instance, String funName, String funParamStr) {
        LogUtils.logd("pha js api func: " + funName + " param:" + funParamStr);

        if (!TextUtils.isEmpty(funName)) {
            if (funName.startsWith(PAH_BRIDGE_METHOD_PREFIX)) {
                // substring(7) strips exactly the length of "bridge.", so this literal must change
                // along with the prefix; for example, bridge.Storage.get becomes Storage.get.
                callBridgeMethod(context,instance,funName.substring(7), funParamStr);
            } else {
                callNativeApi(context, instance, funName, funParamStr);
            }
        }
    }

    public final void callNativeApi(final AppContext context, final IJSEngineInstance instance, final String funName, final String funParamStr) {
        // funParamStr must be JSON object text holding a callbackId and a data member; without
        // data, nothing is dispatched.
        JSONObject jsonObject = (JSONObject) JSONObject.parse(funParamStr);
        final String callbackId = jsonObject.getString("callbackId");
        final Object data = jsonObject.get("data");

        final Handler handler = new Handler(Looper.getMainLooper());
        if (context != null && !TextUtils.isEmpty(funName) && data != null) {
            // The name must be exactly Class.method: user.getInfo splits into user and getInfo,
            // while a.b.c or a name without a dot returns silently.
            String[] classNameAndMethodName = funName.split("\\.");
            if (classNameAndMethodName.length != 2) {
                return;
            }
            final String className = classNameAndMethodName[0];
            final String methodName = classNameAndMethodName[1];

            if ("userTrack".equals(className)) {
                // userTrack runs on the calling thread and sends no reply to JS.
                new UserTrackBridgeHandler().handle(context.getContext(), null, methodName , data.toString(), null);
            } else if ("navigationBar".equals(className)) {
                // navigationBar and PHA calls are posted to the main looper and run later; neither
                // reports a result back to JS.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new NavigationBarJSBridgeHandler().handle(
                            context.getContext(),
                            null,
                            methodName,
                            data.toString(),
                            new IDataCallback<String>() {
                                @Override
                                public void onSuccess(String result) {

                                }
                                @Override
                                public void onFail(String result) {

                                }
                            });
                    }
                });
            } else if ("PHA".equals(className)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new PHAHandler().handle(context.getContext(), null, methodName, data.toString(), null);
                    }
                });
            } else if ("user".equals(className)) {
                // Only user calls answer JS, forwarding success or fail under the original
                // callbackId; class names other than these four are ignored.
                new UserInfoBridge().handle(context.getContext(),
                    null,
                    methodName,
                    data.toString(),
                    new IDataCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            callbackToJs(instance, callbackId, result, "success");
                        }

                        @Override
                        public void onFail(String result) {
                            callbackToJs(instance, callbackId, result, "fail");
                        }
                    });
            }
        }
    }

    public final void callBridgeMethod(AppContext context,final IJSEngineInstance instance, final String substring, String funParamStr) {
        JSONObject jsonObject = (JSONObject) JSONObject.parse(funParamStr);
        final String callbackId = jsonObject.getString("callbackId");
        JSONObject data = jsonObject.getJSONObject("data");

        // Without an AppContext the call fails at once with an error object, so JS still receives
        // its callback.
        if (context == null) {
            JSONObject error = new JSONObject();
            error.put("error", "context is null");
            callbackToJs(instance, callbackId, error.toJSONString(),"fail");
            return;
        }
        WVPluginEntryManager wvPluginEntryManager = context.getEntryManager();
        IWVWebView iwvWebView = context.getIWVWebView();

        // The first bridge call on an AppContext creates a WebView and a plugin entry manager and
        // stores both on it, so later calls reuse the pair; the Context falls back to PHAGlobal's
        // when the AppContext has none.
        if (wvPluginEntryManager == null) {
            Context content = context.getContext();
            if (content == null){
                content = PHAGlobal.instance().context();
            }
            iwvWebView = new KLWVUCWebview(content);
            wvPluginEntryManager = new WVPluginEntryManager(content, iwvWebView);
            context.setEntryManager(wvPluginEntryManager);
            context.setIWVWebView(iwvWebView);
        }

        // Runs after the lazy setup, so a rejected name still leaves the entry manager created; a
        // name is rejected when it is empty, has no dot or starts with a dot, such as .get or
        // Storage.
        if (TextUtils.isEmpty(substring) || substring.indexOf(".") <= 0) {
            JSONObject error = new JSONObject();
            error.put("error", "func name is empty");
            callbackToJs(instance, callbackId, error.toJSONString(),"fail");
            return;
        }
        WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
        wvCallMethodContext.webview = iwvWebView;
        // The split happens at the first dot: Storage.get.all gives object Storage and method
        // get.all.
        wvCallMethodContext.objectName = substring.substring(0 , substring.indexOf("."));
        wvCallMethodContext.methodName = substring.substring(substring.indexOf(".") + 1);
        // A missing data object becomes an empty params string.
        wvCallMethodContext.params = (data != null) ? data.toJSONString() : "";

        // Failure and success both answer JS under the same callbackId and differ only in status.
        WVJsBridge.getInstance().exCallMethod(wvPluginEntryManager, wvCallMethodContext,
                new IJsApiFailedCallBack() {
                    @Override
                    public void fail(String s) {
                        LogUtils.loge("WVJSApi fail " + s);
                        callbackToJs(instance, callbackId, s,"fail");
                    }
                }, new IJsApiSucceedCallBack() {
                    @Override
                    public void succeed(String s) {
                        LogUtils.loge("WVJSApi success " + s);
                        callbackToJs(instance, callbackId, s,"success");
                    }
                });
    }

    @Override
    public void destroy() {

    }

    /**
     * Builds {callbackId, param, status} and passes its JSON text as the single argument to
     * __jsbridge__.callJS. jsonData is parsed first, so a JSON reply is embedded as a value rather
     * than a quoted string. Any exception while building or calling is printed, and that callback
     * is not delivered.
     */
    public final void callbackToJs(IJSEngineInstance instance,
                              String callbackId,String jsonData, String status) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("callbackId", callbackId);
            Object param = JSON.parse(jsonData);
            jsonObj.put("param", param);
            jsonObj.put("status", status);
            ArrayList<Object> argsList = new ArrayList<Object>();
            argsList.add(jsonObj.toJSONString());

            instance.callGlobalFunction("__jsbridge__.callJS", argsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix that selects the plugin path in call.
     */
    private static final String PAH_BRIDGE_METHOD_PREFIX = "bridge.";

}
