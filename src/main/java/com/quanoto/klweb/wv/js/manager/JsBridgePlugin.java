/*
 * Routes a WindVane JavaScript bridge call to native code. registerPlugins installs the WindVane
 * plugins and the URL interceptor. invokeBridge then handles each call. It first offers the call
 * to the JsDirectCallProvider singleton; otherwise it finds the page's NativeCallDispatcher from
 * the calling web view and passes it the parsed arguments. The dispatcher's answer comes back
 * through a WebContainerDelegate subclass, which writes it into the WindVane callback, optionally
 * reshaped by a WVResultConverter. The class is used through one shared instance.
 */
package com.quanoto.klweb.wv.js.manager;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.WVSchemeInterceptService;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.wv.KlSchemeInterceptor;
import com.quanoto.klweb.wv.ext.WVCameraExt;
import com.quanoto.klweb.wv.js.JsApiWV;
import com.quanoto.klweb.wv.js.KLWVBase;
import com.quanoto.klweb.wv.js.WVNative;
import com.quanoto.klweb.wv.js.WVNativeBar;
import com.quanoto.klweb.wv.js.WVUIImagepreview;
import com.quanoto.modules.webview.WebViewComponents;

import app.jsbridge.NativeCallDispatcher;
import app.log.KLog;
import app.log2.ErrorReporter;
import app.webcontainer.WebContainer;
import js.bridge.ContextUnwrapper;

public class JsBridgePlugin {
    /**
     * Holds the shared instance; it is set on the first getInstance call.
     */
    public static volatile JsBridgePlugin instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized JsBridgePlugin getInstance() {
        if (null == instance) {
            instance = new JsBridgePlugin();
        }
        return instance;
    }

    public void registerPlugins() {
        // Maps each name that page scripts call to the plugin class that serves calls under that
        // name.
        WVPluginManager.registerPlugin("WebAppInterface", WVNativeBar.class);
        WVPluginManager.registerPlugin("WVUIImagepreview", WVUIImagepreview.class);
        WVPluginManager.registerPlugin("WVNative", WVNative.class);
        WVPluginManager.registerPlugin("Base", KLWVBase.class);
        WVPluginManager.registerPlugin("KLCamera", WVCameraExt.class);
        WVPluginManager.registerPlugin("HTWVJSBridgeHandler", JsApiWV.class);
        // Also hooks WindVane URL loading with the app's scheme interceptor.
        WVSchemeInterceptService.registerWVURLintercepter(new KlSchemeInterceptor());
    }


    /**
     * Returns false when action is empty or no bridge manager can be found, and true for a direct
     * call. Otherwise it returns whatever the dispatcher's handleCall returns, and the answer
     * itself reaches the page later through callContext. converter may be null, in which case the
     * raw JSON text is sent.
     */
    public boolean invokeBridge(String action, String argument, WVCallBackContext callContext, WVResultConverter<String> converter) {
        KLog.infoFormatted("KLWeb", "JsBridgePlugin", "JsBridgePlugin invoke  -> %s %s", action, argument);
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // Direct-call actions are answered without going through a page's bridge manager
        if(JsDirectCallProvider.getInstance().hasObserver(action)){
            KLog.infoFormatted("KLWeb", "JsBridgePlugin", "KLJsDirectCallFunctionProvider invoke  -> %s | %s", action, argument);
            JsDirectCallProvider.getInstance().invokeObserver(action,argument,callContext);
            return true;
        }
        // Resolve the bridge manager from the web view's parent, its context, or the unwrapped context
        Context webContext = null;
        Object currentPageContext = null;
        NativeCallDispatcher jsBridgeManager = null;
        try {
            // First check: the web view sits inside a WebViewComponents parent view, whose manager
            // is used and which becomes the page context.
            if ((callContext.getWebview() instanceof WVWebView) && ((WVWebView) callContext.getWebview()).getParent() instanceof WebViewComponents) {
                jsBridgeManager = ((WebViewComponents) ((WVWebView) callContext.getWebview()).getParent()).getJsBridgeManager();
                webContext = callContext.getWebview().getContext();
                currentPageContext = ((WVWebView) callContext.getWebview()).getParent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // This check runs even when the first one matched, so a match here replaces the values
            // found above.
            if (callContext.getWebview() instanceof android.taobao.windvane.extra.uc.WVUCWebView && ((WVUCWebView) callContext.getWebview()).getParent() instanceof WebViewComponents) {
                jsBridgeManager = ((WebViewComponents) ((WVUCWebView) callContext.getWebview()).getParent()).getJsBridgeManager();
                webContext = callContext.getWebview().getContext();
                currentPageContext = ((WVUCWebView) callContext.getWebview()).getParent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The remaining lookups run only if nothing was found yet, and they use the web view's
        // Context as the host.
        if (jsBridgeManager == null) {
            if (callContext.getWebview().getContext() instanceof WebViewComponents) {
                jsBridgeManager = ((WebViewComponents) callContext.getWebview().getContext()).getJsBridgeManager();
                webContext = callContext.getWebview().getContext();
                currentPageContext = webContext;
            }
        }


        if (jsBridgeManager == null && callContext.getWebview().getContext() != null) {
            // The context is unwrapped first, so a WebViewComponents host hidden behind a context
            // wrapper is still found.
            Context realContext = ContextUnwrapper.unwrap(callContext.getWebview().getContext());
            if (realContext != null && realContext instanceof WebViewComponents) {
                jsBridgeManager = ((WebViewComponents) realContext).getJsBridgeManager();
                webContext = realContext;
                currentPageContext = webContext;
            }
        }


        // Last resort: a WebContainer context that exposes a component provider supplies the
        // manager.
        if (jsBridgeManager == null && callContext.getWebview().getContext() instanceof WebContainer && ((WebContainer) callContext.getWebview().getContext()).getWebComponentProvider() != null) {
            jsBridgeManager = ((WebContainer) callContext.getWebview().getContext()).getWebComponentProvider().getJsBridgeManager();
            webContext = callContext.getWebview().getContext();
            currentPageContext = webContext;
        }


        if (jsBridgeManager == null) {
            return false;
        }

        // If parsing gives null, an empty object is passed instead, so the handler always receives
        // an arguments object.
        JSONObject arguments = JSON.parseObject(argument);
        if (arguments == null) {
            arguments = new JSONObject();
        }
        final WVCallBackContext webCallBackContext = callContext;
        final WVResultConverter<String> resultConverter = converter;
        // The -1 fills the call's int argument, as in JsDirectCallProvider. The delegate wraps the
        // page context found above, so the handler can query the host through it.
        return jsBridgeManager.handleCall(webContext, action, -1, arguments, new WebContainerDelegate(currentPageContext) {
            @Override
            public void onCallback(Context context, int i, JSONObject jsonObject) {
                try {
                    if (webCallBackContext != null) {
                        if (resultConverter != null) {
                            // With a converter, the dispatcher's JSON is turned into the string
                            // WindVane expects. Without one, the JSON text is sent, or an empty
                            // string for null.
                            webCallBackContext.success(resultConverter.transKlResultToWV(jsonObject));
                        } else {
                            webCallBackContext.success(jsonObject == null ? "" : jsonObject.toString());
                        }
                    }
                    KLog.debugFormatted("KLWeb", "JsBridgePlugin", "onCallback: %s", jsonObject == null ? "null" : jsonObject.toString());
                } catch (Exception e) {
                    // Any failure while answering is reported, and the page gets an error callback
                    // instead, so the script still receives a reply.
                    ErrorReporter.upload(e);
                    if (webCallBackContext != null) {
                        webCallBackContext.error();
                    }
                }

            }
        });
    }
}
