/*
 * Hosts a QuanotoWebview as a Weex component and bridges it to Weex events. A main-thread Handler
 * turns JS bridge messages into "jsbridge" events. A WebViewClient hands non-http, non-https and
 * non-ftp links to an Android activity as intents. When a page finishes, it reports whether back
 * navigation is possible. The "src" property rewrites a URL through the Weex instance and loads
 * it. destroy clears queued handler messages so no event is fired for a torn-down component.
 */
package com.quanoto.modules.weex.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.modules.webview.QuanotoWebview;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import app.common.base.util.IntentUtils;
import app.common.log.Logger;
import app.common.web.bridge.JsBridgeMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex component wrapping a QuanotoWebview. It reports JS bridge calls as "jsbridge" events and
 * back-navigation state as "goback" events.
 */
public class WeexWebView extends WXComponent {

    static {
        ReportUtil.addClassCallTime(-457070577);
    }

    public QuanotoWebview mWebView;
    /**
     * Bound to the main looper, so fireEvent always runs on the UI thread no matter which thread
     * posts the message. A failing cast or event dispatch is logged and does not crash the
     * handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // message carrying a JS bridge call
            if (msg.what == 1000) {
                try {
                    JsBridgeMessage data = (JsBridgeMessage) msg.obj;
                    Logger.debug("app", "WebActivity", "method=" + data.method + ",params=" + data.params);
                    Map<String, Object> options = new HashMap<>();
                    options.put("method", data.method);
                    options.put("params", data.params);
                    fireEvent("jsbridge", options);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("app", "WebActivity", "jsbridge error=" + e.getMessage(), e);
                }
            }
        }
    };

    public WeexWebView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Pending messages are removed before the handler is dropped, so no queued JS bridge message
     * fires an event after the component is destroyed. This runs before super.destroy() while the
     * component is still intact.
     */
    @Override
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.destroy();
    }

    /**
     * Weex calls this to create the native view. mWebView is assigned here, so it is null until
     * the host view exists.
     */
    @Override
    public View initComponentHostView(Context context) {
        mWebView = new QuanotoWebview(context);
        initWebView();
        return mWebView;
    }

    private void initWebView() {
        mWebView.setDrawingCacheEnabled(true);
    }

    /**
     * Parses the URL and checks its scheme. Links that are not http, https or ftp are treated as
     * intent URIs and handed to an external activity.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("app", "WebActivity", "url=" + url);
            Uri uri = Uri.parse(url);
            if (!uri.getScheme().equals("http") && !uri.getScheme().equals("https") && !uri.getScheme().equals("ftp")) {
                try {
                    // URI_INTENT_SCHEME also accepts "intent:" URLs. Adding BROWSABLE and clearing
                    // the explicit component on both the intent and its selector limits resolution
                    // to activities that declare themselves browsable.
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    Intent selector = intent.getSelector();
                    if (selector != null) {
                        selector.addCategory("android.intent.category.BROWSABLE");
                        selector.setComponent(null);
                    }
                    // Starting an activity from a non-Activity context requires the new-task flag.
                    // Parse or launch failures, such as a malformed URI or no matching activity,
                    // are caught and only printed.
                    if (getContext() instanceof Activity) {
                        getContext().startActivity(intent);
                    } else {
                        IntentUtils.addNewTaskFlag(intent);
                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        // Newer Android versions call this overload, which forwards the request's URL so both
        // paths share one set of rules.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug("app", "WebActivity", "start=" + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        // Turns image auto-loading back on if it was off, then fires "goback" with canGoBack as 1
        // or 0. The value comes from canGoBackOrForward(-1), which checks for a history entry one
        // step back.
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                boolean img = mWebView.getSettings().getLoadsImagesAutomatically();
                if (!img) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                Map<String, Object> options = new HashMap<>();
                options.put("canGoBack", mWebView.canGoBackOrForward(-1) ? 1 : 0);
                fireEvent("goback", options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    };

    /**
     * Loads only when src is non-empty and the host view has been created. The URL first passes
     * through the instance's rewriteUri with type "web", so the loaded address may differ from
     * src.
     */
    @WXComponentProp(name = "src")
    public void setUrl(String src) {
        if (!TextUtils.isEmpty(src) && getHostView() != null && !TextUtils.isEmpty(src)) {
            String targetUrl = getInstance().rewriteUri(Uri.parse(src), "web").toString();
            mWebView.loadUrl(targetUrl);
        }
    }

}
