/*
 * Shows a web page inside a pop layer. `init` parses the request's config params as JSON and reads
 * the url. It asks the `WebViewEngine` service for a web view core: type 1, after initializing the
 * engine, when `UrlAllowChecker` allows the url, and type 0 otherwise. It then wires a JS bridge
 * that matches the view's concrete class and adds the view at full size. `onViewAdded` loads the
 * url, appending the pop event's query parameters unless openType is "directly". Hardware
 * acceleration is resolved from remote config, the request JSON and the render policy, then
 * applied as a layer type. Teardown runs on the main thread, and a screen size change rebuilds the
 * whole view and reloads.
 */
package com.quanoto.klpoplayer.layer;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVRenderPolicy;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import account.ServiceRegistry;

import app.util.AppContextHolder;
import bridge.JsBridgeHandler;
import bridge.StateListener;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.modules.jsbridge.event.JsObserverKLEvneLor;
import com.quanoto.modules.jsbridge.event.TogglePullRefreshObserver;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.webview.WebViewComponents;
import com.quanoto.modules.webview.manager.ShareController;
import com.quanoto.modules.webview.manager.WebSwitchConfig;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import app.config2.UrlAllowChecker;

import java.net.URLEncoder;
import java.util.Set;

import app.jsbridge.BizPageInfo;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;

import app.log2.ErrorReporter;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.share5.WebUrlHelper;

import app.util.StringHelper;
import app.util.UrlUtils;

import app.bridge.events.WebViewCore;
import app.bridge.events.WebViewEngine;

/**
 * Of the page-info accessors, only `getBizUrl` and `getJsBridgeManager` return a value; title, JS
 * api, share, message count and pay helpers are all null here.
 */
public class KLEvneLorWebView extends KLEvneLorBaseView<WebViewCore, HuDongPopRequest> implements BizPageInfo, WebViewComponents {

    public static final String TAG = "KLEvneLorWebView";
    /**
     * Set in `init` from the "url" key; `optString` yields an empty string when the key is absent,
     * so `loadUrl` then logs an error instead of loading.
     */
    private String mUrl;

    /**
     * The raw view of the current core, set in `init` before `setWebView`, and used for layer type
     * and cache mark decisions.
     */
    private View mWebView;

    /**
     * Cleared in the finally block of teardown so a later `setWebView` will not attach a view to a
     * destroyed layer; `onConfigurationChanged` sets it back to true before re-initializing.
     */
    private boolean mWebViewAddEnable = true;

    /**
     * Created lazily by `registerWVJSBridge` for WindVane views only; it stays null for
     * `QuanotoWebview` and is nulled again on teardown.
     */
    private NativeCallDispatcher bridgeManager;

    /**
     * Last known screen size in dp, zero until `init` reads the context configuration, and
     * compared against each new configuration.
     */
    private int mCurrentScreenWidthDp = 0;
    private int mCurrentScreenHeightDp = 0;

    public KLEvneLorWebView(Context context) {
        super(context);
    }

    @Override
    public String getBizUrl() {
        // Reports the url read in `init`, not the copy with event parameters that `loadUrl` builds
        // locally.
        return WebUrlHelper.stripUnknownParams(mUrl);
    }

    @Override
    public String getBizTitle() {
        return null;
    }

    @Override
    public WebJsHandler getJsApi() {
        return null;
    }

    @Override
    public NativeCallDispatcher getJsBridgeManager() {
        return bridgeManager;
    }

    @Override
    public ShareController getShareWebHelper() {
        return null;
    }

    @Override
    public StateListener getWebMsgCountManager() {
        return null;
    }

    @Override
    public JsBridgeHandler getWebPayManager() {
        return null;
    }

    /**
     * Dispatches on the concrete view class. Both WindVane classes share the lazily built
     * `bridgeManager`, while `QuanotoWebview` gets an observer added directly to the core and has
     * JavaScript enabled explicitly. A view of any other class only gets its background color set.
     */
    private void initWebView() {
        mInnerView.setBackgroundColor(1);
        if (mInnerView.getView() instanceof WVUCWebView) {
            PopLayerLog.Logi("KLEvneLorWebView.initWebView WVUCWebView");
            setUseCacheMark(false);
            registerWVJSBridge();
            boolean isDebug = WebSwitchConfig.isDebugEnabled();
            if (isDebug) {
                // The UC view uses the UC engine's static `WebView` for debugging; the other two
                // branches use `android.webkit.WebView`.
                WebView.setWebContentsDebuggingEnabled(isDebug);
            }
        } else if (mInnerView.getView() instanceof WVWebView) {
            PopLayerLog.Logi("KLEvneLorWebView.initWebView WVWebView");
            registerWVJSBridge();
            boolean isDebug = WebSwitchConfig.isDebugEnabled();
            if (isDebug) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(isDebug);
            }
        } else if (mInnerView.getView() instanceof QuanotoWebview) {
            PopLayerLog.Logi("KLEvneLorWebView.initWebView QuanotoWebview");
            WebSettings setting = mInnerView.getWebSettings();
            if (setting != null) {
                setting.setJavaScriptEnabled(true);
                setting.setSavePassword(false);
            }
            registerQuanotoWebViewJSBridge();
            boolean isDebug = WebSwitchConfig.isDebugEnabled();
            if (isDebug) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(isDebug);
            }
        }
    }

    /**
     * The `isInited` guard keeps the engine from being initialized twice; `init` calls this only
     * for allowed urls, just before requesting core type 1.
     */
    private static void initWindvane() {
        WebViewEngine engine = ServiceRegistry.getService(WebViewEngine.class);
        if (!engine.isInited()) {
            engine.init3(AppContextHolder.application, "user");
        }
    }

    private void registerQuanotoWebViewJSBridge() {
        if (mInnerView != null){
            mInnerView.addJsObserver(new JsObserverKLEvneLor(this));
        }
    }

    /**
     * The null check lets repeated view swaps reuse one manager instead of registering the
     * observers again.
     */
    private void registerWVJSBridge() {
        if (bridgeManager == null) {
            bridgeManager = ServiceRegistry.getService(WebViewEngine.class).getFactory().createSettings();
            bridgeManager.registerObserver(new JsObserverKLEvneLor(this));
            bridgeManager.registerObserver(new TogglePullRefreshObserver(null));
        }
    }

    /**
     * Loads about:blank before destroying so the page stops running. JavaScript is switched off
     * only when the first child is a `QuanotoWebview`. The add flag is cleared in finally, so it
     * is cleared even when a step throws.
     */
    private void removeMeOnMainThread() {
        try {
            if (mInnerView != null) {
                mInnerView.loadUrl("about:blank");
                View view = this.getChildAt(0);
                if (view != null && view instanceof QuanotoWebview) {
                    WebSettings setting = mInnerView.getWebSettings();
                    if (setting != null) {
                        setting.setJavaScriptEnabled(false);
                    }
                }
                mInnerView.onDestroy();
                mInnerView = null;
                bridgeManager = null;
                this.destroy();
            }
            this.removeCloseButton();
            mPopRequest = null;
            PopLayerLog.Logi("%s.destroyView.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread", e);
        } finally {
            mWebViewAddEnable = false;
        }
    }

    private boolean enableHardwareAcceleration;

    /**
     * A non-empty remote config value overrides the argument, and either one is ANDed with the
     * render policy. For example, config "false" with argument true gives false; an empty config
     * with argument true gives true unless the policy disables hardware rendering in layers.
     * `Boolean.parseBoolean` is true only for "true" in any case, so a value such as "1" yields
     * false.
     */
    private void setHardwareAcclerationStatus(boolean enableHardwareAcceleration) {
        boolean isSystemEnableHardwareAcceleration = !WVRenderPolicy.shouldDisableHardwareRenderInLayer();
        String orangeConfig = OrangeConfig.getInstance().getConfig("android_evnelor_custom", "enableHardwareAcceleration", "");
        if (StringHelper.isNotEmpty(orangeConfig)) {
            this.enableHardwareAcceleration = Boolean.parseBoolean(orangeConfig) && isSystemEnableHardwareAcceleration;
        } else {
            this.enableHardwareAcceleration = enableHardwareAcceleration && isSystemEnableHardwareAcceleration;
        }
    }

    /**
     * A software layer is used when acceleration is off, and the default layer when it is on. The
     * UC view always gets cache mark false; the other two classes get the cache mark only when
     * acceleration is off.
     */
    private void setHardwareAcclerationView() {
        if (mWebView != null) {
            if (!enableHardwareAcceleration) {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        if (mWebView instanceof WVUCWebView) {
            setUseCacheMark(false);
        } else if (mWebView instanceof WVWebView) {
            setUseCacheMark(!enableHardwareAcceleration);
        } else if (mWebView instanceof QuanotoWebview) {
            setUseCacheMark(!enableHardwareAcceleration);
        }
    }

    @Override
    public void destroyDrawingCache() {
        // The first child's cache is cleared only while acceleration is enabled; the container's
        // own cache is always cleared.
        if (enableHardwareAcceleration) {
            View view = this.getChildAt(0);
            if (view != null) {
                view.destroyDrawingCache();
            }
        }
        super.destroyDrawingCache();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Compares thread ids to decide whether to tear down now or queue teardown to the UI
        // thread through `post`.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            removeMeOnMainThread();
        } else {
            post(() -> removeMeOnMainThread());
        }
    }

    /**
     * Recomputes and applies acceleration after `init`; a non-empty remote config still takes
     * precedence over the argument.
     */
    public void jsSetHardwareAccleration(boolean enableHardwareAcceleration) {
        setHardwareAcclerationStatus(enableHardwareAcceleration);
        setHardwareAcclerationView();
    }

    /**
     * Passing the current core returns early. Otherwise the old view and the close button are
     * removed, and bridges are registered before the view is attached. `mInnerView` is replaced
     * even when adding is disabled.
     */
    private void setWebView(WebViewCore webView) {
        if (webView == mInnerView) {
            return;
        }
        if (mInnerView != null) {
            removeView(mInnerView.getView());
        }
        removeCloseButton();
        this.mInnerView = webView;

        initWebView();

        try {
            if (mWebViewAddEnable) {
                addView(webView.getView(), new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                PopLayerLog.Loge("KLEvneLorWebView try add webview, WebView had destroyed,url:" + mUrl);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLEvneLorWebView.addView error", e);
        }

        PopLayerLog.Logi("%s.setWebView.success", TAG);
    }

    public WebViewCore getWebView() {
        return mInnerView;
    }

    public void loadUrl(String url) {
        if (getWebView() != null && !TextUtils.isEmpty(url)) {
            if (mPopRequest != null) {
                try {
                    Uri event = Uri.parse(mPopRequest.getEvent().param);
                    String openType = event.getQueryParameter("openType");
                    // openType=directly loads the page url unchanged.
                    if (!"directly".equals(openType)) {
                        Set<String> keys = event.getQueryParameterNames();
                        for (String key : keys) {
                            String value = event.getQueryParameter(key);
                            url = UrlUtils.appendQuery(url, key + "=" + URLEncoder.encode(value, "utf-8"));
                        }
                    }
                } catch (Exception e) {
                    PopLayerLog.Loge("popParams.error:" + e.getMessage());
                }
            }
            PopLayerLog.Logi("Load url : %s.", url);
            try {
                getWebView().loadUrl(url);
            } catch (Exception e) {
                PopLayerLog.Loge("loadUrl.error:" + url);
                ErrorReporter.upload(e);
            }
        } else {
            PopLayerLog.Loge("KLEvneLorWebView mUrl is null.");
        }
    }

    @Override
    public void onActivityPaused() {
        try {
            // Base handling runs first, then the core is paused; any throwable is logged rather
            // than propagated to the activity callback.
            super.onActivityPaused();
            WebViewCore webView = getWebView();
            if (webView != null) {
                webView.onPause();
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("H5 onActivityPaused error", e);
        }
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            WebViewCore webView = getWebView();
            if (webView != null) {
                webView.onResume();
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("H5 onActivityResumed error", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (isClosed()) {
                PopLayerLog.Logi("KLEvneLorWebView.onConfigurationChanged.but this view is closed.uuid=%s", HuDongPopRequest.getUUID(mPopRequest));
                return;
            }
            // Only a change in dp width or height triggers a rebuild, for example a rotation from
            // 411x891 to 891x411; other configuration changes leave the page alone.
            if (newConfig != null && ((newConfig.screenWidthDp != mCurrentScreenWidthDp || newConfig.screenHeightDp != mCurrentScreenHeightDp))) {
                mCurrentScreenWidthDp = newConfig.screenWidthDp;
                mCurrentScreenHeightDp = newConfig.screenHeightDp;

                // Read before `destroyView`, because teardown on the main thread sets
                // `mPopRequest` to null.
                HuDongPopRequest request = getPopRequest();
                destroyView();
                // Teardown cleared this flag; without resetting it, `setWebView` inside `init`
                // would refuse to add the new view.
                mWebViewAddEnable = true;
                init(getContext(), request);
                loadUrl(mUrl);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLEvneLorWebView.onConfigurationChanged.error.", e);
        }
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        loadUrl(mUrl);
    }

    @Override
    public void init(Context context, HuDongPopRequest popRequest) {
        super.init(context, popRequest);
        PopLayerLog.Loge("KLEvneLorWebView init.");
        JSONObject jsonObject = null;
        try {
            String params = popRequest.getConfigItem().params;
            if (!TextUtils.isEmpty(params)) {
                jsonObject = (JSONObject) new JSONTokener(params).nextValue();
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLEvneLorWebView init fail.", e);
        }
        if (jsonObject == null) {
            PopLayerLog.Loge("KLEvneLorWebView init error,params is null.");
            return;
        }

        setVisibility(View.INVISIBLE);

        BaseConfigItem configItem = popRequest.getConfigItem();
        if (configItem == null) {
            PopLayerLog.Loge("KLEvneLorWebView init error,Poprequest`s config is empty.");
            return;
        }
        mUrl = jsonObject.optString("url");

        WebViewCore webViewCore;
        if (UrlAllowChecker.isAllowed(mUrl)) {
            initWindvane();
            webViewCore = ServiceRegistry.getService(WebViewEngine.class).createLegacyWebView(1, context);
        } else {
            webViewCore = ServiceRegistry.getService(WebViewEngine.class).createLegacyWebView(0, context);
        }
        if (webViewCore == null) {
            PopLayerLog.Logi("KLEvneLorWebView init error,build webview error.");
            return;
        }

        mWebView = webViewCore.getView();

        // Defaults to true when the request JSON has no such key.
        boolean enableHardwareAcceleration = jsonObject.optBoolean("enableHardwareAcceleration", true);
        setHardwareAcclerationStatus(enableHardwareAcceleration);
        setWebView(webViewCore);
        // Runs after `setWebView` so its cache mark overrides the one `initWebView` set for the UC
        // view.
        setHardwareAcclerationView();

        // Scales the 0..1 threshold to an alpha of 0..255; for example, 0.5 gives 127 because the
        // cast truncates 127.5.
        setPenetrateAlpha((int) (configItem.modalThreshold * 255.0));
        showCloseButton(configItem.showCloseBtn);
        // `loadUrl` reads the event parameters from this request, so it must be set before
        // `onViewAdded` loads the page.
        setPopRequest(popRequest);
        if (context != null) {
            try {
                if (context.getResources() != null && context.getResources().getConfiguration() != null) {
                    // Records the initial size so the first configuration change is compared
                    // against the real screen rather than zero.
                    mCurrentScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                    mCurrentScreenHeightDp = context.getResources().getConfiguration().screenHeightDp;
                }
            } catch (Throwable e) {
                PopLayerLog.dealException("KLEvneLorWebView.getConfiguration.error.", e);
            }

        }
    }
}
