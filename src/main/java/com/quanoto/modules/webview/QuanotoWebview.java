/*
 * A WebView subclass that installs its own chrome and navigation clients, rejects replacement
 * clients, and wires a JS bridge plus share, pay and message helpers built by the WebViewEngine
 * factory during init. The load entry points process the URL, try prefetched HTML where they
 * support it, and then call resetAllStateInternal. That call gives each new page fresh values for
 * the touch flag, back step and injection flag, except for javascript: URLs. Package-private flags
 * shared with DefaultWebViewClient and the chrome client decide when the bridge is injected and
 * when listener callbacks fire. Back navigation either moves through history or, when the back
 * step is below 1, is handed to the page through a quanotoGoback script.
 */
package com.quanoto.modules.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.comm.JsBridge;
import com.alibaba.ut.webviewadapter.SystemWebView;
import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.modules.jsbridge.event.CaptureHtmlScreenShotObserver;
import com.quanoto.modules.jsbridge.event.JsObserverQuanotoUploadFile;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.DebugHostManager;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.NetTracker;
import com.quanoto.modules.net.NetUrlProcessor;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.manager.ShareController;
import com.quanoto.modules.webview.manager.WebSwitchConfig;
import com.taobao.monitor.procedure.ViewToken;

import account.AccountService;
import account.ServiceRegistry;
import app.activity2.ActivityResultListener;
import app.jsbridge.BizPageInfo;
import bridge.JsBridgeHandler;
import bridge.StateListener;
import net.melsatia.ContextJsonCallback;
import app.jsbridge.NativeCallDispatcher;

import lifecycle.LifecycleContext;
import app.log.KLog;
import web.mock.CookieSync;
import web.mock.MockManager;
import web.navigation.WebUriFlags;
import app.prefetch.H5Prefetcher;
import app.log2.ErrorReporter;
import app.log2.InputMethodCleaner;
import app.router.Invoker;
import app.router.Router;
import app.util.ActivityStack;
import app.util.KeyboardUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.webbridge.WebConsoleReporter;
import app.webbridge.WebSafeHandler;
import app.webview2.WebViewDelegate;
import app.webview2.WebViewListener;
import app.share5.FileChooserHelper;
import app.share5.WebUrlHelper;
import app.share5.WebViewSettings;
import app.bridge.events.WebViewEngine;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QuanotoWebview extends WebView implements DownloadListener, LifecycleContext, ActivityResultListener,
        ContextJsonCallback, BizPageInfo, ShareController.ShareResultListener, WebViewHost {

    /**
     * Fetched once in init. loadUrl checks login status through it, and resultOk hands result
     * intents to it.
     */
    private AccountService mAccountService;

    /**
     * Created by the engine factory in enableJsApiInternal. The loading view, share panels and the
     * share refresh on each state reset go through it.
     */
    private ShareController mShareWebHelper;

    /**
     * Built by the engine factory, released right after creation, and cleared in destroy.
     */
    private JsBridgeHandler mWebPayManager;

    /**
     * Holds the registered JsObservers. Bridge injection is skipped for URLs it cannot handle, and
     * every activity result except request code 100 is passed to it.
     */
    private JsBridgeManager mWebJsManager;

    /**
     * Stopped on every state reset and again in destroy.
     */
    private StateListener mWebMsgCountManager;

    /**
     * Read from WebSwitchConfig in init. When true, the bridge is injected when the title arrives
     * instead of at the progress threshold.
     */
    private boolean mInjectJsWhenReceivedTitle;

    /**
     * Progress percentage at which the one-shot threshold callback fires: 80 unless
     * setProgressFinishThreshold changes it.
     */
    private int mProgressFinishThreshold = 80;

    /**
     * When set, onTouchEvent keeps the parent from intercepting mostly horizontal drags.
     */
    private boolean mInterceptXScrollEvent = false;

    /**
     * Last touch position, used to measure drag direction between move events.
     */
    private float lastScrollX = 0, lastScrollY = 0;

    /**
     * Page-event listener. Null means there is none, and each use in these two classes checks for
     * null first.
     */
    WebViewListener mIWebViewClient;

    /**
     * Set by onPageFinished and by a finger lifting. While it is true, the router, intercept and
     * intent paths skip their automatic back step.
     */
    boolean mIsBlankPageRedirect;

    /**
     * Arms the one-shot threshold callback in onProgressChanged. It is cleared when the callback
     * fires and re-armed by the override decision, by page finish and by each state reset.
     */
    boolean mCallProgressCallback = true;

    /**
     * Marks that the bridge was injected for the current page, so title-time injection and
     * onPageFinished do not inject again. It is cleared in onPageFinished and on state reset.
     */
    boolean mInjectedJsCode;

    /**
     * When true, the next onPageStarted reaches the listener and clears the flag. It is set in
     * init and on the safe-scheme override path.
     */
    boolean mRedirectProtected;

    protected Context mContext;

    /**
     * Stamped only by loadUrl(String); onReceivedTitle reports the time elapsed since the most
     * recent stamp.
     */
    private long startLoadTime = 0;

    protected com.quanoto.klweb.util.QuanotoJsBridge mJsApi;

    private WebViewEngine klWebService;

    /**
     * Used once by refreshParamInfo, which builds mParams from it and then sets it to null.
     */
    private String mReferString;

    /**
     * Request parameters that handleUrlInternal appends to app-host URLs.
     */
    private Map<String, String> mParams;

    /**
     * Last title passed to the listener, returned as the business title.
     */
    private String mTitleString;

    /**
     * History entries realBack steps over. A value below 1 hands back navigation to the page
     * through the quanotoGoback event. Reset to 1 with the rest of the page state.
     */
    private int mBackStep;

    /**
     * Set on touch down or by handleTouchByUser, and cleared on every state reset, so it means the
     * user interacted since the last load. It gates the listener check and inject-host handling in
     * the override path.
     */
    private boolean mTouchByUser;

    /**
     * Router interceptor for a URL the page navigates to. A URL carrying the open-new-page
     * parameter proceeds with disableNewWindow applied. Otherwise the request proceeds unchanged,
     * and if the resolved intent's component class name contains MainActivity, an alarm records
     * the current and target URLs. Any exception in that check, such as a null intent or
     * component, is swallowed and the response is returned as is.
     */
    public static class WebViewInterceptorInner implements com.quanoto.core.center.gaia.Interceptor2 {
        public String url;
        public WebView webView;

        public WebViewInterceptorInner(WebView webView, String url) {
            this.url = url;
            this.webView = webView;
        }

        @Override
        public com.quanoto.core.center.gaia.GaiaResponse intercept2(com.quanoto.core.center.gaia.Interceptor2.Chain chain) throws GaiaException {
            com.quanoto.core.center.gaia.GaiaRequest mRequest = chain.request();
            if (WebUriFlags.hasOpenNewPageParam(Uri.parse(url))) {
                com.quanoto.core.center.gaia.GaiaRequest request = mRequest.rebuild().disableNewWindow().build();
                KLog.warn("KLWeb", "QuanotoWebview", "shouldOpenWithNewWindow");
                return chain.proceed2(request);
            }

            com.quanoto.core.center.gaia.GaiaResponse gaiaResponse = chain.proceed2(mRequest);
            try {
                if (gaiaResponse.intent.getComponent().getClassName().contains("MainActivity")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", webView.getUrl());
                    map.put("goUrl", url);
                    TrackHelper.sendMonitorAlarmBoxed(webView.getContext(), "web", "web",
                            "loadWeb2Home", "QuanotoWebview::WebViewInterceptorInner::intercept()", "", new com.google.gson.Gson().toJson(map), Boolean.FALSE, false);
                }
            } catch (Exception e) {
            }
            return gaiaResponse;
        }
    }

    /**
     * Every constructor ends in init, so all setup runs after the base WebView is built.
     */
    public QuanotoWebview(Context context) {
        super(context);
        init();
    }

    public QuanotoWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuanotoWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns true, consuming the URL, when the account service treats it as a trust-login URL.
     * Login starts with request code 1001. Only that code combined with RESULT_OK runs the trust
     * login, whose success reloads the page and whose failure shows the message as a toast. The
     * view's context is cast to Activity there.
     */
    final boolean checkTaobaoTrustLogin(String url, QuanotoWebview webview) {
        if (ServiceRegistry.getService(AccountService.class).isTrustLoginUrl(url)) {
            ServiceRegistry.getService(AccountService.class).startLoginForResult(webview.getContext(), "taobaoLogin", 1001,
                    (requestCode, resultCode, data) -> {
                        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                            ServiceRegistry.getService(AccountService.class).trustLogin((Activity) webview.getContext(),
                                    new AccountService.LoginCallback() {
                                        @Override
                                        public void onFailure(int code, String msg, Object extra) {
                                            ToastUtils.showTextToast(msg);
                                        }

                                        @Override
                                        public void onSuccess(Map<Object, Object> result) {
                                            webview.reload();
                                        }
                                    });
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Must run after init, because it uses the share helper and JS manager created there. It gives
     * the loading view to the share helper and registers the screenshot and upload-file observers.
     */
    public void attach(View view, LoadingView loadingView) {
        mShareWebHelper.setLoadingView(loadingView);
        CaptureHtmlScreenShotObserver jsObserver = new CaptureHtmlScreenShotObserver(this,
                mShareWebHelper, view, loadingView, null);
        mWebJsManager.registerObserver(jsObserver);
        JsObserverQuanotoUploadFile jsObserver2 = new JsObserverQuanotoUploadFile(loadingView);
        mWebJsManager.registerObserver(jsObserver2);
    }

    /**
     * Back step not caused by an error; same routing as back(false).
     */
    public void back() {
        back(false);
    }

    @Override
    public void destroy() {
        try {
            InputMethodCleaner.clearInputMethodViews(mContext);
        } catch (Throwable e) {
            ErrorReporter.printIfDebug(e);
        }
        try {
            if (mWebPayManager != null) {
                mWebPayManager.clear();
            }
            if (mWebMsgCountManager != null) {
                mWebMsgCountManager.stop();
            }
            if (mShareWebHelper != null) {
                mShareWebHelper.dismissShare();
            }
            if (mJsApi != null) {
                mJsApi.release();
                mJsApi = null;
            }
        } catch (Throwable e) {
            ErrorReporter.printIfDebug(e);
        }
        clearCache(false);
        removeAllViews();
        super.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchByUser = true;
                break;
            case MotionEvent.ACTION_UP:
                mIsBlankPageRedirect = true;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Order matters here. The JS manager and engine service must exist before enableJsApiInternal,
     * which uses both. The clients are installed through super because this class's own setters
     * throw.
     */
    public void init() {
        mContext = getContext();

        mAccountService = ServiceRegistry.getService(AccountService.class);

        klWebService = ServiceRegistry.getService(WebViewEngine.class);

        mWebJsManager = new JsBridgeManager();

        setWebContentsDebuggingEnabled(WebSwitchConfig.isDebugEnabled());
        WebViewSettings.applyDefaultSettings(this);


        setDownloadListener(this);

        mBackStep = 1;
        mRedirectProtected = true;
        mInjectJsWhenReceivedTitle = WebSwitchConfig.isJsInjectEnabled();
        setDrawingCacheEnabled(true);
        enableJsApiInternal();
        super.setWebChromeClient(mChromeClient);
        super.setWebViewClient(mWebViewClient);

        // Exposes a JsBridge to page scripts under the name UT4Aplus.
        addJavascriptInterface(new JsBridge(this), "UT4Aplus");
        MockManager.getInstance().attachToSystemWebView(this);//mock
        try {
            // The view stays tagged invalid_view until onPageFinished sets valid_view.
            setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        resetAllStateInternal(getUrl());
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                          String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        resetAllStateInternal(getUrl());
    }


    @Override
    public final void loadUrl(String url) {
        url = handleUrlInternal(url);
        if (mAccountService.isLogin() && WebUrlHelper.isInjectHost(url)) {
            loadUrl(url, WebUrlHelper.collectAppInfo());
        } else {
            loadUrl(url, null);
        }
        startLoadTime = System.currentTimeMillis();
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "loadUrl: %s", url);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (MockManager.getInstance().enabled) {
            CookieSync.syncCookies();
        }
        final String originalUrl = url;
        url = NetUrlProcessor.processUrlSimple(url);
        if (additionalHttpHeaders == null) {
            additionalHttpHeaders = new HashMap<>();
        }
        WebUrlHelper.putUtdid(additionalHttpHeaders, url);
        if (DebugHostManager.isEnvChangeable()) {
            String entranceEnv = DebugHostManager.getInstance().currentEnv.entranceEnv;
            if (StringHelper.isValidString(entranceEnv)) {
                additionalHttpHeaders.put("entranceEnv", entranceEnv);
            }
        }
        // Monitoring only: an http URL that is still http after processing, with a host matching
        // the checked name, raises an alarm. A parse failure or a null host is ignored.
        try {
            if (originalUrl.startsWith("http://") && url.startsWith("http://")) {
                Uri uri = Uri.parse(url);
                final String host = uri.getHost();
                if (host.contains("shop.example")) {
                    TrackHelper.sendMonitorAlarmBoxed(getContext(), "web", "web", "loadWeb",
                            "QuanotoWebview::loadUrl", "", url, Boolean.FALSE, false);
                }
            }
        } catch (Exception e) {
            //ignore
        }
        notifyBeforeLoadUrl(url);
        String html = H5Prefetcher.getPrefetchHtml(url);
        if (null != html) {
            KLog.warn("KLWeb", "QuanotoWebview", "loadDataWithBaseURL nsr");
            loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        } else {
            KLog.warn("KLWeb", "QuanotoWebview", "loadDataWithBaseURL loadUrl");
            super.loadUrl(url, additionalHttpHeaders);
        }
        resetAllStateInternal(url);
    }

    private Invoker checkIfNeedRefresh(String url, Router router, com.quanoto.core.center.gaia.GaiaResponse response) {
        return router.createInvoker(response);
    }


    /**
     * javascript: URLs are skipped. Any other URL is tracked, and the listener's onReceivedError
     * receives the current URL and the new one.
     */
    public void notifyBeforeLoadUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("javascript:")) {
            return;
        }
        NetTracker.onDefaultEvent("webViewUrl", url);
        if (mIWebViewClient != null) {
            mIWebViewClient.onReceivedError(getUrl(), url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 100) {
            mWebJsManager.onActivityResult(requestCode, resultCode, intent);
        } else {
            if (!resultOk(resultCode, intent)) {
                return;
            }

            String triggerUrl = intent.getStringExtra("login_trigger");
            if (StringHelper.isNotEmpty(triggerUrl)) {
                loadUrl(WebUrlHelper.stripUnknownParams(triggerUrl));
            } else {
                loadUrl(WebUrlHelper.stripUnknownParams(getUrl()));
            }
        }
    }


    @Override
    public void onCallback(Context context, int id, JSONObject data) {
        com.quanoto.klweb.util.QuanotoJsBridge jsApi = mJsApi;
        if (jsApi != null) {
            jsApi.sendResult(data, id);
        }
    }

    /**
     * Only quanoto_appmessage is handled. When the page supports it and the bridge is alive, the
     * page gets the event. Otherwise the native share panel opens with the same callback id.
     */
    public void onCheckMethodResult(boolean isCompatible, int id, String methodName) {
        if (TextUtils.equals("quanoto_appmessage", methodName)) {
            if (isCompatible) {
                com.quanoto.klweb.util.QuanotoJsBridge jsApi = mJsApi;
                if (jsApi != null) {
                    jsApi.injectScript(methodName);
                    return;
                }
            }
            mShareWebHelper.shareLink(null, id,
                    (context, callbackId, data) -> onCallback(context, callbackId, data));
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.alibaba.ut.comm.JsBridge.nativeToJs(new SystemWebView(this), "Aplus4UT.onPageHide", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.alibaba.ut.comm.JsBridge.nativeToJs(new SystemWebView(this), "Aplus4UT.onPageShow", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInterceptXScrollEvent) {
            if (getParent() != null) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        lastScrollX = event.getX();
                        lastScrollY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        float xDistance = Math.abs(event.getX() - lastScrollX);
                        float yDistance = Math.abs(event.getY() - lastScrollY);
                        if (xDistance > mTouchSlop || yDistance > mTouchSlop) {
                            if (xDistance > yDistance) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        lastScrollX = event.getX();
                        lastScrollY = event.getY();
                        break;
                    default:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            onPause();
        } else if (visibility == View.VISIBLE) {
            onResume();
        }
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        url = NetUrlProcessor.processUrlSimple(url);
        notifyBeforeLoadUrl(url);
        super.postUrl(url, postData);
        resetAllStateInternal(url);
    }

    /**
     * Does nothing when the back step is below 1. The reset runs first and puts mBackStep back to
     * 1, so stepBack is computed from that value: -1. The context is cast to Activity to hide the
     * keyboard. When history cannot move that far, the listener's onVisibilityChanged receives the
     * ignore flag instead.
     */
    public void realBack(boolean ignore) {
        if (mBackStep < 1) {
            return;
        }
        resetAllState();
        final int stepBack = -mBackStep;
        KeyboardUtils.hideKeyboardOnUiThread((Activity) mContext);
        if (canGoBackOrForward(stepBack)) {
            goBackOrForward(stepBack);
        } else {
            if (mIWebViewClient != null) {
                mIWebViewClient.onVisibilityChanged(ignore);
            }
        }

    }

    /**
     * Builds mParams from the pending refer string and then clears it, so a refer string set by
     * setReferString affects only the next app-host load.
     */
    public void refreshParamInfo() {
        mParams = WebUrlHelper.buildRequestParams(mReferString);
        mReferString = null;
    }

    @Override
    public void reload() {
        super.reload();
        resetAllStateInternal(getUrl());
    }

    public void setInterceptXScrollEvent(boolean mInterceptXScrollEvent) {
        this.mInterceptXScrollEvent = mInterceptXScrollEvent;
    }

    @Override
    public final void setWebChromeClient(WebChromeClient client) {
        throw new UnsupportedOperationException(
                "The subclass should not call this method again, try to use IWebViewClient callback instead.");
    }

    @Override
    public final void setWebViewClient(WebViewClient client) {
        throw new UnsupportedOperationException(
                "The subclass should not call this method again, try to use IWebViewClient callback instead.");
    }

    public void setProgressFinishThreshold(int progress) {
        this.mProgressFinishThreshold = progress;
    }

    /**
     * The refer string is URL-encoded only when the URL contains m/point/my_point.html; if
     * encoding fails, the raw string is kept.
     */
    public void setReferString(String url, String referString) {
        if (StringHelper.isNotEmpty(referString)) {
            if (StringHelper.isNotEmpty(url) && url.contains("m/point/my_point.html")) {
                try {
                    referString = URLEncoder.encode(referString, "UTF-8");
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        mReferString = referString;
    }

    /**
     * A listener that is already a WebViewListener is used directly, any other listener is wrapped
     * in WebViewDelegate, and null clears the listener.
     */
    public void setWebViewClientInterface(app.jsbridge.WebViewListener listener) {
        if (listener == null) {
            this.mIWebViewClient = null;
            return;
        }

        if (listener instanceof WebViewListener) {
            this.mIWebViewClient = (WebViewListener) listener;
        } else {
            this.mIWebViewClient = new WebViewDelegate(listener);
        }

    }

    /**
     * 显示h5的分享面板
     */
    public void shareToShowShareWindow() {
        // Uses callback id -1. Results go through onCallback, as they do for shares the page
        // requests.
        if (mShareWebHelper != null) {
            mShareWebHelper.shareLink(null, -1,
                    (context, callbackId, data) -> onCallback(context, callbackId, data));
        }
    }

    /**
     * Below 1 the page handles back through quanotoGoback. mJsApi is dereferenced directly here, so
     * this must not run after destroy().
     */
    public void back(boolean onError) {

        if (mBackStep < 1) {
            mJsApi.injectScript("quanotoGoback");
        } else {
            realBack(onError);
        }
    }

    /**
     * Creates the bridge and attaches it together with the JS manager, then builds the share, pay
     * and message helpers from the engine factory. The pay helper is released and the share panel
     * hidden straight after creation. Needs mWebJsManager and klWebService to be set first.
     */
    private void enableJsApiInternal() {
        mJsApi = com.quanoto.klweb.util.QuanotoJsBridge.create();
        mJsApi.attach(new WebSafeHandler(this, mWebJsManager), this);
        mShareWebHelper = klWebService.getFactory().createWebManager(getRootView(), this, this);
        mWebPayManager = klWebService.getFactory().createWebView(getContext(), this);
        mWebMsgCountManager = klWebService.getFactory().createWebClient(getContext(), mJsApi);
        mWebPayManager.release();
        mShareWebHelper.hideShare();
        ServiceRegistry.getService(WebViewEngine.class).attachBridge(this, null);
    }

    @Override
    public com.quanoto.klweb.util.QuanotoJsBridge getJsApi() {
        return mJsApi;
    }

    /**
     * Forces the https scheme. For valid app-host URLs, it then consumes the pending refer string
     * into mParams and appends those parameters.
     */
    private String handleUrlInternal(String url) {
        url = UrlUtils.schemeToHttps(url);
        if (UrlUtils.isValidUrl(url) && UrlUtils.isAppHost(url)) {
            refreshParamInfo();
            url = WebUrlHelper.buildUrlWithParams(mContext, url, mParams);
        }
        return url;
    }

    /**
     * Does nothing without a bridge or when the JS manager cannot handle the current URL.
     * Otherwise it tells the bridge the page is ready, sets mInjectedJsCode, and injects track
     * info. Called at the progress threshold, on title receipt and on page finish.
     */
    final void injectJsCode(WebView webView) {
        if (mJsApi == null || !mWebJsManager.canHandle(webView.getUrl())) {
            return;
        }
        mJsApi.notifyReady();
        KLog.debug("KLWeb", "QuanotoWebview", "Injected js code.");
        mInjectedJsCode = true;
        mJsApi.injectTrackInfo(getContext());

    }

    /**
     * Plain load path: URL processing, notification, base load and reset, with no https rewrite,
     * headers or prefetch.
     */
    private void loadUrlInternal(String url) {
        url = NetUrlProcessor.processUrlSimple(url);
        notifyBeforeLoadUrl(url);
        super.loadUrl(url);
        resetAllStateInternal(url);
    }

    /**
     * Restores per-page defaults: no user touch, back step 1, progress callback armed, nothing
     * injected. It then refreshes the share helper, stops the message helper, and tells the
     * listener the page was cancelled.
     */
    private void resetAllState() {
        mTouchByUser = false;
        mBackStep = 1;
        mCallProgressCallback = true;
        mInjectedJsCode = false;

        if (mShareWebHelper != null) {
            mShareWebHelper.refreshShare();
        }

        if (mWebMsgCountManager != null) {
            mWebMsgCountManager.stop();
        }

        if (mIWebViewClient != null) {
            mIWebViewClient.onPageCancelled();
        }

    }

    /**
     * A null or empty URL still resets. Only javascript: URLs keep the current state, since
     * running a script does not start a new page.
     */
    private void resetAllStateInternal(final String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            resetAllState();
        }
    }

    @Override
    public String getBizUrl() {
        return getSourceUrl();
    }

    /**
     * The current URL with unknown parameters stripped by WebUrlHelper.
     */
    public String getSourceUrl() {
        return WebUrlHelper.stripUnknownParams(getUrl());
    }

    @Override
    public String getBizTitle() {
        return mTitleString;
    }

    @Override
    public WebViewListener getIWebViewClient() {
        return mIWebViewClient;
    }

    @Override
    public NativeCallDispatcher getJsBridgeManager() {
        return mWebJsManager;
    }

    @Override
    public ShareController getShareWebHelper() {
        return mShareWebHelper;
    }

    @Override
    public StateListener getWebMsgCountManager() {
        return mWebMsgCountManager;
    }

    @Override
    public JsBridgeHandler getWebPayManager() {
        return mWebPayManager;
    }

    @Override
    public View getWebRootView() {
        return getRootView();
    }

    /**
     * 标注一下这次操作用户有交互
     */
    public void handleTouchByUser() {
        mTouchByUser = true;
    }

    @Override
    public boolean isAlive() {
        return ActivityStack.isActivityAlive(mContext);
    }

    public boolean isTouchByUser() {
        return mTouchByUser;
    }

    /**
     * Evaluates the string as script in the page, with no result callback.
     */
    public void loadJs(String jsMethodName) {
        evaluateJavascript(jsMethodName, null);
    }

    @Override
    public void onResult(String jsMethodName) {
        loadJs(jsMethodName);
    }


    /**
     * 子类返回true时跳过路由处理
     */
    public boolean onWebViewOverrideUrl(String url) {
        return false;
    }

    public void registerJsEvent(JsObserver jsObserver) {
        mWebJsManager.registerObserver(jsObserver);
    }

    public void removeJsEvent(String method) {
        mWebJsManager.removeObserver(method);
    }

    /**
     * Only RESULT_OK passes, and only then is the intent handed to the account service.
     */
    public boolean resultOk(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mAccountService.handleIntent(data);
            return true;
        }
        return false;
    }

    @Override
    public void setBackStep(int step) {
        mBackStep = step;
    }

    /**
     * Field initializers run before the constructor body, so this client and mWebViewClient
     * already exist when init installs them.
     */
    protected WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            TrackHelper.sendMonitorAlarmBoxed(getContext(), "web", "web", "webJsContext",
                    "QuanotoWebview::onConsoleMessage", consoleMessage.messageLevel().toString(), consoleMessage.message() + "---" + getOriginalUrl() + "---" + getUrl(), Boolean.FALSE, false);

            KLog.warnFormatted("KLWeb", "QuanotoWebview", "onConsoleMessage: %s", consoleMessage.messageLevel());
            WebConsoleReporter.INSTANCE.report(consoleMessage);
            return false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (!ActivityStack.isActivityAlive(mContext)) {
                try {
                    result.cancel();
                } catch (Exception e) {
                    //ignore
                }
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            if (!ActivityStack.isActivityAlive(mContext)) {
                try {
                    result.cancel();
                } catch (Exception e) {
                    //ignore
                }
                return true;
            }
            if (mJsApi == null || !mJsApi.handleUrl(message)) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mIWebViewClient != null) {
                mIWebViewClient.onProgressChanged2(view, newProgress);
            }
            if (mCallProgressCallback && newProgress >= mProgressFinishThreshold) {
                KLog.debugFormatted("KLWeb", "QuanotoWebview", "onProgressChanged: %s", newProgress);
                mCallProgressCallback = false;
                if (!mInjectJsWhenReceivedTitle) {
                    injectJsCode(view);
                }
                if (mIWebViewClient != null) {
                    mIWebViewClient.onProgressThreshold(view, newProgress);
                }
            }
            if (newProgress == 100) {
                KLog.debugFormatted("KLWeb", "QuanotoWebview", "onProgressChanged(100): %s", newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            final long endTime = System.currentTimeMillis();
            final long loadTime = endTime - startLoadTime;
            TrackHelper.sendMonitor(null, "web", "slowLoading", null, loadTime + "", view.getUrl(), loadTime < 1000);

            super.onReceivedTitle(view, title);
            if (StringHelper.isNotEmpty(getUrl()) && StringHelper.isNotEmpty(title)) {
                if (!UrlUtils.isValidUrl(title) && !WebUrlHelper.isSameBaseUrl(getUrl(), title)) {
                    if (mIWebViewClient != null) {
                        mIWebViewClient.onReceivedTitle(view, title);
                        mTitleString = title;
                    }
                }
            }
            // Title-time injection, skipped when the bridge was already injected for this page.
            if (mInjectJsWhenReceivedTitle && !mInjectedJsCode) {
                injectJsCode(view);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            FileChooserHelper.openFileChooserWithParams(webView, filePathCallback, fileChooserParams);
            return true;
        }

        // File chooser entry with accept type and capture, not marked as an override, handled by
        // the same helper.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            FileChooserHelper.openFileChooser(QuanotoWebview.this, uploadMsg, acceptType, capture);
        }

    };

    /**
     * Created with this view as owner, and reachable by callers through this public field.
     */
    public WebViewClient mWebViewClient = new DefaultWebViewClient(this);
}
