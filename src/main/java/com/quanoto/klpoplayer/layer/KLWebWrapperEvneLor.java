/*
 * Hosts a web view inside a pop-layer and also serves as its WebContainer, where only the JS
 * bridge manager getter returns a value. init parses the pop request's JSON params, gets the JS
 * bridge manager from WebService and registers an observer bound to this container. It then
 * creates and attaches the web view. onViewAdded loads the configured URL with the pop event's
 * query parameters appended. destroyView removes the web view on the main thread, and
 * onConfigurationChanged runs destroyView, init and loadUrl again when the screen size in dp
 * changes.
 */
package com.quanoto.klpoplayer.layer;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.modules.jsbridge.event.KLWvWebViewJsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.modules.jsbridge.api.JsApi;
import app.common.modules.jsbridge.api.JsBridgeManager;
import app.common.modules.web.KLWebView;
import app.common.modules.web.WebContainer;
import app.common.modules.web.WebService;
import app.common.modules.web.helper.ShareWebHelper;
import app.common.modules.web.helper.WebMsgCountManager;
import app.common.modules.web.helper.WebPayManager;
import account.ServiceRegistry;
import app.common.base.util.UrlUtil;
import app.log2.ErrorReporter;

import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class KLWebWrapperEvneLor extends KLEvneLorBaseView<KLWebView, HuDongPopRequest> implements WebContainer {
    public static final String TAG;
    private String mUrl;
    /**
     * Teardown clears this, and in this class only onConfigurationChanged sets it back; while it
     * is false, setWebView attaches nothing.
     */
    private boolean mWebViewAddEnable = true;
    private long mLoadStartTime = 0L;
    private long mLoadCostTime = 0L;
    public int webViewType = 0;
    /**
     * Baseline screen size set by init, used to detect a real size change.
     */
    private int mCurrentScreenWidthDp = 0;
    private int mCurrentScreenHeightDp = 0;
    /**
     * Set by init before the web view is created and returned by getJsBridgeManager; null until
     * init gets that far.
     */
    private JsBridgeManager managern;

    static {
        ReportUtil.addClassCallTime(1508787069);
        ReportUtil.addClassCallTime(463245649);
        TAG = KLWebWrapperEvneLor.class.getSimpleName();
    }

    public KLWebWrapperEvneLor(Context context) {
        super(context);
    }

    private void removeMe() {
        removeMeOnMainThread();
    }

    /**
     * For a WVUCWebView the cache mark on this layer is turned off; a WVWebView, or any other
     * view, gets no further setup.
     */
    private void initWebView() {
        mInnerView.setBackgroundColor(1);
        if (mInnerView.getView() instanceof WVUCWebView) {
            this.setUseCacheMark(false);
        } else if (mInnerView.getView() instanceof WVWebView) {
            // nothing to configure for WVWebView
        }
    }

    /**
     * Order of teardown: blank page, detach if parented, destroy the web view and drop the
     * reference, then destroy() on the layer, the close button and the pop request.
     */
    private void removeMeOnMainThread() {
        try {
            if (mInnerView != null) {
                mInnerView.loadUrl("about:blank");
                if (mInnerView.getView().getParent() != null) {
                    removeView(mInnerView.getView());
                }
                mInnerView.onDestroy();
                mInnerView = null;
                destroy();
            }
            removeCloseButton();
            mPopRequest = null;
            PopLayerLog.Logi("%s.destroyView.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread", e);
        } finally {
            // Cleared even when teardown throws, so the next setWebView will not attach until a
            // rebuild sets it back.
            mWebViewAddEnable = false;
        }
    }

    private void setWebView(KLWebView webView) {
        // Installing the same instance again does nothing, so its view is never added twice.
        if (webView == mInnerView) return;
        if (mInnerView != null) {
            removeView(mInnerView.getView());
        }
        removeCloseButton();
        mInnerView = webView;
        initWebView();
        try {
            if (mWebViewAddEnable) {
                // Fills the layer in both directions.
                addView(webView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                PopLayerLog.Loge("KLWebWrapperEvneLor try add webview, WebView had destroyed,url:" + mUrl);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLWebWrapperEvneLor.addView error", e);
        }
        PopLayerLog.Logi("%s.setWebView.success", TAG);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Thread ids decide whether to tear down now or post the teardown to this view's message
        // queue.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            removeMeOnMainThread();
        } else {
            post(() -> removeMe());
        }
    }

    public KLWebView getWebView() {
        return mInnerView;
    }

    /**
     * Among the WebContainer getters, share, pay, message count and JS API all return null for
     * this layer; only getJsBridgeManager returns something.
     */
    @Override
    public ShareWebHelper getShareWebHelper() {
        return null;
    }

    @Override
    public WebPayManager getWebPayManager() {
        return null;
    }

    @Override
    public WebMsgCountManager getWebMsgCountManager() {
        return null;
    }

    @Override
    public JsApi getJsApi() {
        return null;
    }

    @Override
    public JsBridgeManager getJsBridgeManager() {
        return managern;
    }

    public void loadUrl(String url) {
        // Nothing loads before init has installed a web view, after teardown, or for an empty URL.
        if (getWebView() == null || TextUtils.isEmpty(url)) {
            PopLayerLog.Loge("KLWebWrapperEvneLor mUrl is null.");
            return;
        }
        if (mPopRequest != null) {
            try {
                Uri event = Uri.parse(((HuDongPopRequest)mPopRequest).getEvent().param);
                if (!"directly".equals(event.getQueryParameter("openType"))) {
                    Set<String> params = event.getQueryParameterNames();
                    for (String key : params) {
                        url = UrlUtil.appendParam(url, key + "=" + URLEncoder.encode(event.getQueryParameter(key), "utf-8"));
                    }
                }
            } catch (Exception e) {
                // A failure, such as a missing event, is only logged, and loading goes ahead with
                // any parameters appended so far.
                PopLayerLog.Loge("popParams.error:" + e.getMessage());
            }
        }
        PopLayerLog.Logi("Load url : %s.", url);
        try {
            getWebView().loadUrl(url);
            // Recorded only when loadUrl did not throw.
            mLoadStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            PopLayerLog.Loge("loadUrl.error:" + url);
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            KLWebView webView = getWebView();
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
            KLWebView webView = getWebView();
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
            // Configuration changes are ignored once the layer is closed.
            if (isClosed()) {
                PopLayerLog.Logi("KLWebWrapperEvneLor.onConfigurationChanged.but this view is closed.uuid=%s",
                        HuDongPopRequest.getUUID(mPopRequest));
                return;
            }
            // A rebuild happens only when width or height in dp changed; 360x640 to 640x360
            // triggers it, and an equal size does not.
            if (newConfig != null && (newConfig.screenWidthDp != mCurrentScreenWidthDp || newConfig.screenHeightDp != mCurrentScreenHeightDp)) {
                mCurrentScreenWidthDp = newConfig.screenWidthDp;
                mCurrentScreenHeightDp = newConfig.screenHeightDp;

                // Read before destroyView, whose teardown nulls mPopRequest.
                HuDongPopRequest request = getPopRequest();

                destroyView();

                //设置webview可以添加到parentview了
                mWebViewAddEnable = true;

                // init creates a new web view and registers again with the JS bridge manager, then
                // loadUrl loads the same configured URL.
                init(getContext(), request);
                loadUrl(mUrl);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLWebWrapperEvneLor.onConfigurationChanged.error.", e);
        }
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        loadUrl(mUrl);
    }

    public void setHardwareAccleration(boolean enable) {
        // A web view must be installed; false switches it to a software layer and true changes
        // nothing.
        View mWebView = getWebView().getView();
        if (mWebView != null && !enable) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void init(Context context, HuDongPopRequest request) {
        super.init(context, request);
        PopLayerLog.Loge("KLWebWrapperEvneLor init.");
        JSONObject params = null;
        try {
            // A missing config item, empty params or non-object JSON leave params null, so init
            // ends before the JS bridge or the web view is set up.
            String paramsStr = request.getConfigItem().params;
            if (!TextUtils.isEmpty(paramsStr)) {
                params = (JSONObject) new JSONTokener(paramsStr).nextValue();
            }
            if (params == null) {
                PopLayerLog.Loge("KLWebWrapperEvneLor init error,params is null.");
                return;
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLWebWrapperEvneLor init fail.", e);
        }
        // Hidden from here on; this class never makes the layer visible.
        setVisibility(View.INVISIBLE);
        BaseConfigItem configItem = request.getConfigItem();
        if (configItem == null) {
            PopLayerLog.Loge("KLWebWrapperEvneLor init error,Poprequest`s config is empty.");
            return;
        }
        if (params == null) {
            return;
        }

        // An absent "url" becomes an empty string, which loadUrl will not load.
        mUrl = params.optString("url");
        // Each run of init, including the one after a rebuild, adds a new KLWvWebViewJsObserver
        // bound to this container to the manager returned by WebService.
        managern = ((WebService)ServiceRegistry.get(WebService.class)).getJsBridgeManager();
        managern.addObserver(new KLWvWebViewJsObserver(this));
        KLWebView wv = (KLWebView) ServiceRegistry.get(WebService.class).createWebView(2, context);
        // If creation fails, managern stays set with its observer, but no web view is attached and
        // loadUrl returns early.
        if (wv == null) {
            PopLayerLog.Logi("KLWebWrapperEvneLor init error,build webview error.");
            return;
        }
        setWebView(wv);
        setHardwareAccleration(params.optBoolean("enableHardwareAcceleration", false));
        // modalThreshold times 255, truncated: 0.5 gives 127.
        setPenetrateAlpha((int) (configItem.modalThreshold * 255.0));
        showCloseButton(configItem.showCloseBtn);
        setPopRequest(request);
        //处理屏幕横竖屏切换
        try {
            // Baseline for the size comparison in onConfigurationChanged.
            if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
                mCurrentScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                mCurrentScreenHeightDp = context.getResources().getConfiguration().screenHeightDp;
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLWebWrapperEvneLor.getConfiguration.error.", e);
        }
    }
}
