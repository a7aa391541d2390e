/*
 * Lets web page JavaScript call native handlers, chosen by module name, and returns each result by
 * running a script that calls __pha_native_to_js__ with the caller's ref id. call builds a
 * PHABridgeContext with success and failure callbacks and submits a task to a shared thread pool.
 * That task sends a Message to a Handler on the main looper, so handleMessage runs callMethod on
 * the main thread. callMethod checks the context, the web view and the container before it looks
 * up the handler. The handler table and the pool are static, so every engine instance shares them.
 */
package com.quanoto.pha.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import pha.bridge.NavigationBarJSBridgeHandler;
import pha.bridge.UserTrackBridgeHandler;
import pha.bridge.PrefetchDataHandler;
import pha.bridge.PageLivePropertiesHandler;
import pha.bridge.ManifestJSBridgeHandler;
import pha.bridge.MessageJSBridgeHandler;
import pha.bridge.NavigatorJSBridgeHandler;
import pha.bridge.PHAHandler;
import pha.bridge.TabHeaderJSBridgeHandler;
import pha.bridge.ViewPagerJSBridgeHandler;
import pha.bridge.PerformanceReportJSBridgeHandler;
import pha.bridge.PullRefreshJSBridgeHandler;
import pha.bridge.ShareMessageJSBridgeHandler;
import pha.bridge.PageInfoJSBridgeHandler;
import pha.bridge.SplashJSBridgeHandler;
import pha.bridge.StatusBarJSBridgeHandler;
import pha.bridge.TabContainerJSBridgeHandler;
import pha.bridge.UserInfoBridge;
import pha.bridge.PageRenderJSBridgeHandler;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.IBridgeFailedCallback;
import com.taobao.pha.core.jsbridge.IBridgeSucceedCallback;
import com.taobao.pha.core.jsbridge.PHABridgeContext;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KLPHABridgeEngine implements Handler.Callback, Serializable{
    /**
     * Held weakly so the engine does not keep the Context alive; once it is collected, callMethod
     * treats the bridge as closed.
     */
    private WeakReference<Context> mContext;
    private IWebView mWebView;
    /**
     * Filled once by the static block below and shared by all instances; lookups use the exact,
     * case-sensitive module name sent from JavaScript.
     */
    private static HashMap<String, IBridgeAPIHandler> mHandlers = new HashMap<>();
    /**
     * Bound to the main looper with this object as its Callback, so handleMessage runs on the main
     * thread whichever thread sends the message.
     */
    private Handler mHandler;
    /**
     * Built in the static block as five fixed threads with core-thread timeout enabled and a 3000
     * ms keep-alive, so idle workers end and the pool can shrink to zero threads between bursts.
     */
    private static ExecutorService sExecutors;

    public KLPHABridgeEngine(Context context, IWebView webView) {
        mContext = new WeakReference<>(context);
        mWebView = webView;
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    static {
        // Keys are the module names used by JavaScript; a name missing from this table ends in the
        // "module not found" failure in callMethod.
        mHandlers.put("navigationBar", new NavigationBarJSBridgeHandler());
        mHandlers.put("userTrack", new UserTrackBridgeHandler());
        mHandlers.put("PHA", new PHAHandler());
        mHandlers.put("monitor", new PageRenderJSBridgeHandler());
        mHandlers.put("user", new UserInfoBridge());
        mHandlers.put("swiper", new ViewPagerJSBridgeHandler());
        mHandlers.put("pageHeader", new TabHeaderJSBridgeHandler());
        mHandlers.put("tabBar", new TabContainerJSBridgeHandler());
        mHandlers.put("navigator", new NavigatorJSBridgeHandler());
        mHandlers.put("message", new MessageJSBridgeHandler());
        mHandlers.put("splashView", new SplashJSBridgeHandler());
        mHandlers.put("pullRefresh", new PullRefreshJSBridgeHandler());
        mHandlers.put("live", new PageLivePropertiesHandler());
        mHandlers.put("shortVideo", new PageInfoJSBridgeHandler());
        mHandlers.put("manifest", new ManifestJSBridgeHandler());
        mHandlers.put("performance", new PerformanceReportJSBridgeHandler());
        mHandlers.put("dataPrefetch", new PrefetchDataHandler());
        mHandlers.put("share", new ShareMessageJSBridgeHandler());
        mHandlers.put("statusBar", new StatusBarJSBridgeHandler());
    }

    static {
        //初始化线程池
        sExecutors = Executors.newFixedThreadPool(5, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every worker gets the same thread name, so log lines cannot tell one pool thread
                // from another.
                return new Thread(r, "pha-bridge-thread");
            }
        });
        ((ThreadPoolExecutor) sExecutors).setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
        ((ThreadPoolExecutor) sExecutors).allowCoreThreadTimeOut(true);
    }

    /**
     * Runs on the main thread through handleMessage. Checks run in order: a closed bridge only
     * logs, an empty name or a finished activity calls failedCallback, and an unknown module fails
     * with "module not found". A known handler gets a callback that answers JavaScript and then
     * reports the call.
     */
    private void callMethod(PHABridgeContext bridgeContext) {
        LogUtils.logi("callMethod-module:" + bridgeContext.moduleName
            + " method:" + bridgeContext.methodName + " param:" + bridgeContext.params + " sid:" + bridgeContext.token);
        Context context = mContext.get();
        // This return invokes no callback, so the page never gets a reply for this refId.
        if (bridgeContext.webView == null || context == null) {
            LogUtils.loge("pha jsbridge is closed.");
            return;
        }

        // 如果当前容器已经销毁了，那么也不执行后面的函数调用。
        boolean isFinished = false;
        // A null container counts as not finished, so the call goes ahead.
        IPHAContainer container = CommonUtils.getTabContainer(context);
        if (container != null) {
            isFinished = container.isActivityFinished();
        }

        // Names are checked again here because callMethod also checks the finished state, and both
        // cases share the same failure message.
        if (TextUtils.isEmpty(bridgeContext.moduleName) || TextUtils.isEmpty(bridgeContext.methodName) || isFinished) {
            if (bridgeContext.failedCallback != null) {
                bridgeContext.failedCallback.fail("module/method error, or activity is destroy");
            }
            return;
        }

        IBridgeAPIHandler bridgeAPIHandler = mHandlers.get(bridgeContext.moduleName);
        if (bridgeAPIHandler != null) {
            LogUtils.logi("bridgeAPIHandler executeHandler");
            bridgeAPIHandler.executeHandler(context, bridgeContext.webView, bridgeContext.methodName, bridgeContext.params, new IDataCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    if (bridgeContext.succeedCallback != null) {
                        bridgeContext.succeedCallback.success(result);
                    }

                    // Reported after the JavaScript reply; a null error marks the call as a
                    // success in the report.
                    CommonUtils.reportJsApi(context, bridgeContext.moduleName + "." + bridgeContext.methodName, bridgeContext.params, null);
                }

                @Override
                public void onFail(String error) {
                    if (bridgeContext.failedCallback != null) {
                        bridgeContext.failedCallback.fail(error);
                    }
                    CommonUtils.reportJsApi(context, bridgeContext.moduleName + "." + bridgeContext.methodName, bridgeContext.params, error);
                }
            });
        } else if (bridgeContext.failedCallback != null) {
            // With no failedCallback set, an unknown module is dropped silently.
            bridgeContext.failedCallback.fail("module not found");
        }
    }

    /**
     * Makes text safe to place inside a single-quoted JavaScript string literal. U+2028 and U+2029
     * end lines in JavaScript source, so raw ones would break the evaluated script. Backslashes
     * are doubled before quotes are escaped, so the backslash added to each quote is not doubled
     * again: it's becomes it\'s, and a\b becomes a\\b. A null json throws, so callers pass only
     * non-null text.
     */
    private String formatJsonString(String json) {
        if (json.contains("\u2028")) {
            try {
                json = json.replace("\u2028", "\\u2028");
            } catch (Exception e) {}
        }
        if (json.contains("\u2029")) {
            try {
                json = json.replace("\u2029", "\\u2029");
            } catch (Exception e) {}
        }

        json = json.replace("\\", "\\\\");
        json = json.replace("'", "\\'");

        return json;
    }
    /**
     * Evaluation is sent through runOnUiThread because call and the pool threads are not the main
     * thread.
     */
    private void valuateJavascriptOnUiThread(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script);
            }
        });
    }
    /**
     * Runs the task inline on the main looper; otherwise posts it to the web view's view. Off the
     * main thread with a null mWebView, the task is dropped. Any Throwable is printed, not
     * rethrown.
     */
    private void runOnUiThread(Runnable task) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                task.run();
            } else {
                if (mWebView != null) {
                    mWebView.getWebView().post(task);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    /**
     * Android WebView invokes JavaScript interface methods on a background thread, so this method
     * only builds the context and hands the work off. The second annotation exposes the same
     * method to the other WebView type.
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void call(final String refId, String moduleName, String methodName, String params) {
        final PHABridgeContext context = new PHABridgeContext();
        // Escaped once here and reused by both callbacks. A null refId stays null, and string
        // concatenation then writes it as the text 'null' in the reply script.
        final String jsRefId = refId == null ? null : formatJsonString(refId);
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(methodName)) {
            // The token keeps the raw, unescaped refId, which callMethod logs as sid.
            context.token = refId;
            context.moduleName = moduleName;
            context.methodName = methodName;
            context.webView = mWebView;
            context.params = params;
            // Handlers receive "{}" instead of an empty or null string, so they always get a JSON
            // object text.
            if (TextUtils.isEmpty(params)) {
                context.params = "{}";
            }

            LogUtils.logi("pha new bridge refId = [" + refId + "]");
            context.succeedCallback = new IBridgeSucceedCallback() {
                @Override
                public void success(String responseData) {
                    // An empty response becomes "{}" so the third script argument is always a JSON
                    // text.
                    if (TextUtils.isEmpty(responseData)) {
                        responseData = "{}";
                    }
                    responseData = formatJsonString(responseData);

                    // For refId 7 and data {"a":1}, this builds
                    // javascript:__pha_native_to_js__&&__pha_native_to_js__('7', null, '{"a":1}');
                    // the && guard makes it do nothing when the page has no such function.
                    String result = "javascript:__pha_native_to_js__&&__pha_native_to_js__('" + jsRefId + "', null, '" + responseData + "');";
                    valuateJavascriptOnUiThread(result);
                }
            };

            context.failedCallback = new IBridgeFailedCallback() {
                @Override
                public void fail(String error) {
                    if (TextUtils.isEmpty(error)) {
                        error = "{}";
                    }
                    error = formatJsonString(error);

                    // Failure puts the error in the second argument and passes no third one, which
                    // is how the page tells a failure from a success.
                    String result = "javascript:__pha_native_to_js__&&__pha_native_to_js__('" + jsRefId + "', '" + error + "');";
                    valuateJavascriptOnUiThread(result);
                }
            };

            // The pool thread only relays the context to the main-thread Handler through a
            // recycled Message; the handler itself runs in callMethod on the main thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.obj = context;
                    mHandler.sendMessage(message);
                }
            };

            // hand off to the bridge thread pool, which posts the call to the main thread handler
            sExecutors.submit(runnable);
            return;
        }

        // Rejected before the pool is used, so the page gets this error at once.
        LogUtils.loge("pha module or method is empty refId = [" + refId + "]");
        valuateJavascriptOnUiThread("javascript:__pha_native_to_js__&&__pha_native_to_js__('" + jsRefId + "','module or method is empty');");
    }

    @Override
    public boolean handleMessage(Message msg) {
        PHABridgeContext context = (PHABridgeContext)msg.obj;
        if (context == null) {
            LogUtils.loge("PHABridgeContext is null, do nothing.");
            return false;
        }

        callMethod(context);
        return true;
    }
}
