/*
 * An Android web view built on the pre-rendering UC web view that sends loadUrl calls through
 * scheme interception, URL processing, header injection and a prefetched-HTML lookup, and reports
 * page lifecycle, redirects, console messages and renderer crashes to tracking services. Its
 * WebViewClient can answer a request from an NSR prefetch stream or a snapshot resource cache
 * before the request falls back to the network. After a page finishes, the client may inject a
 * script named by the mt_scripts query parameter. A WebPerformanceTracker created in the
 * constructor is marked through its init, start, success or failure, and appear or disappear
 * phases, and loadUrl sets its urlIndex so request interception can recognise the main document.
 * Touch, load and reload paths share the user-touch and blank-redirect flags exposed through
 * WebViewBridge.
 */
package com.quanoto.klweb.wv.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.WVSchemeInterceptService;
import android.taobao.windvane.webview.WVSchemeIntercepterInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import account.AccountService;
import account.ServiceRegistry;

import app.webview.WebViewBridge;

import app.webbridge.WebConsoleReporter;

import app.log.KLog;

import web.mock.CookieSync;
import web.mock.MockManager;

import app.prefetch.H5Prefetcher;
import app.prefetch.ResCacheManager;
import app.prefetch.WebPerformanceTracker;

import app.preload2.KLPreLoadTracker;
import app.preload2.WebViewPool;

import app.log2.ErrorReporter;

import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;

import app.share5.WebUrlHelper;
import app.share5.WebViewSettings;

import com.alibaba.ut.comm.JsBridge;
import com.quanoto.R;
import com.quanoto.klweb.nsr.NSRContext;
import com.quanoto.klweb.util.H5PerformanceUtil;
import com.quanoto.klweb.util.RedirectReporter;
import com.quanoto.klweb.util.UrlParameterOrangeManager;
import com.quanoto.klweb.wv.js.KLWVH5PP;
import com.quanoto.modules.net.DebugHostManager;
import com.quanoto.modules.net.NetUrlProcessor;
import com.quanoto.modules.net.NetTracker;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.RenderProcessGoneHandler;
import com.quanoto.modules.webview.manager.WebSwitchConfig;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * UC Webview
 */
public class KLWVUCWebview extends PreRenderWebView implements WebViewBridge {

    /**
     * Full-screen view currently shown by handleShowCustomView. While it is non-null, a second
     * show request is refused until handleHideCustomView clears it.
     */
    private View mCustomView = null;

    /**
     * Callback stored alongside mCustomView. handleHideCustomView invokes it once the view has
     * been removed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Set on ACTION_DOWN in coreDispatchTouchEvent and cleared by resetAllState on each load whose
     * URL is not a javascript: URL, so it tells whether the user has touched the page since the
     * last load.
     */
    private boolean mTouchByUser;

    /**
     * Set when a page finishes or a finger is lifted. Nothing in this class sets it back to false,
     * so it stays true after the first such event.
     */
    private boolean mIsBlankPageRedirect;

    /**
     * Collects load timing. loadUrl sets its startUrl and urlIndex, and the two track-tag setters
     * set its report keys.
     */
    private WebPerformanceTracker mWebPerformance;

    /**
     * Looked up once in init. loadUrl uses it to decide whether to replace the headers with
     * app-info headers.
     */
    private AccountService mAccountService;

    /**
     * URL last passed to loadUrl, stored before scheme interception or URL processing.
     * getCurrentUrl returns it when the engine reports about:blank.
     */
    private String mCurrentUrl;

    /**
     * volatile, so a value set on one thread is visible to reads on another. This class only
     * stores and returns it.
     */
    private volatile boolean isPreLoadMode = false;

    /**
     * Stored and returned for callers; no code in this class reads it.
     */
    private long preLoadTimeStamp;

    /**
     * When non-empty, loadUrl sends a pool-state performance event tagged with it. Its setter also
     * copies it into the tracker's secondaryReportKey.
     */
    private String normalPerformanceTrackTag;

    /**
     * Its setter copies it into the tracker's primaryReportKey; it is not otherwise read here.
     */
    private String preLoadPerformanceTrackTag;

    /**
     * init runs first, so mWebPerformance is still null while init registers the clients; those
     * clients read it only when their callbacks run. markPhaseInit then stamps the start of the
     * measured lifecycle.
     */
    public KLWVUCWebview(Context context) {
        super(context);
        init();
        mWebPerformance = new WebPerformanceTracker();
        mWebPerformance.markPhaseInit();

    }

    /**
     * Called only from the constructor. It wires services, download handling, settings, the error
     * view, script bridges and both clients.
     */
    private void init() {
        mAccountService = ServiceRegistry.getService(AccountService.class);
        WebView.setWebContentsDebuggingEnabled(WebSwitchConfig.isDebugEnabled());
        // Downloads are not handled inside the view. The URL is handed to whichever app handles
        // ACTION_VIEW, and any failure, such as no matching activity, goes to
        // ErrorReporter.printIfDebug and is otherwise ignored.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                ErrorReporter.printIfDebug(e);
            }
        });
        setDrawingCacheEnabled(true);

        WebViewSettings.applyUcSettings(this);
        // Placeholder view shown instead of the default error page
        View blankView = new View(context);
        blankView.setBackgroundColor(0x00000001);
        // The plain view registered here takes the place of the default error page in the UI
        // model.
        getWvUIModel().setErrorView(blankView);
        // Exposes a JsBridge bound to this view to page scripts as the global object UT4Aplus,
        // then passes the view to KLWVH5PP.register.
        addJavascriptInterface(new JsBridge(this), "UT4Aplus");
        KLWVH5PP.register(this);
        // pageLoading is true from onPageStarted until onPageFinished. shouldOverrideUrlLoading
        // reads it only on its exception path.
        setWebViewClient(new WVUCWebViewClient(context) {
            public boolean pageLoading;

            @Override
            public void onPageFinished(WebView wvuxWebView, String url) {
                // Timing and status are broadcast before super runs. The tracker is marked
                // successful before its timing is collected, so the collected timing includes the
                // success mark.
                H5PerformanceUtil.evaluateTiming2(KLWVUCWebview.this.context, wvuxWebView, url);
                H5PerformanceUtil.broadcastPageStatus(KLWVUCWebview.this.context, wvuxWebView, "onPageFinished", url, null);
                pageLoading = false;
                KLog.warnFormatted("KLWeb", "KLWVUCWebview", "onPageFinished: %s", url);
                mIsBlankPageRedirect = true;
                mWebPerformance.markPhaseSucc();
                mWebPerformance.collectTiming(wvuxWebView);
                // Mock effects are applied at both page start and page finish whenever MockManager
                // is enabled.
                if (MockManager.getInstance().enabled) {
                    MockManager.getInstance().startEffectDefaultUc(wvuxWebView);
                }
                super.onPageFinished(wvuxWebView, url);
                // Each finished page asks WebViewPool to submit one more UC web view to its pool.
                WebViewPool.getInstance().submitOneUCWebViewToPool();
                try {
                    Uri uri = Uri.parse(url);
                    // This client is installed only on this class, so the view is cast directly. A
                    // mismatched view would throw, and the catch below absorbs it.
                    WVUCWebView webView = (KLWVUCWebview) wvuxWebView;
                    String param = uri.getQueryParameter("mt_scripts");
                    if (!TextUtils.isEmpty(param)) {
                        param = URLDecoder.decode(param, "utf-8");
                        final URL urlObject = new URL(param);
                        // The comparison is on the exact host, so a subdomain such as
                        // x.g.cdn.example does not match.
                        if (urlObject.getHost().equals("g.cdn.example") || urlObject.getHost().equals("dev.g.cdn.example")) {
                            // Escape the script address so it cannot leave the JS string literal
                            String escapedParam = param.replace("\\", "\\\\").replace("'", "\\'");
                            webView.evaluateJavascript("(function(){var script = document.createElement('script');script.src ='" + escapedParam + "';script.crossOrigin = 'anonymous';document.body.appendChild(script);})()");
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.printIfDebug(e);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                H5PerformanceUtil.broadcastPageStatus(KLWVUCWebview.this.context, webView, "onPageStarted", url, null);
                pageLoading = true;
                if (MockManager.getInstance().enabled) {
                    MockManager.getInstance().startEffectDefaultUc(webView);
                }
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // The tracker is marked failed for any error this callback receives, after which
                // the parent class handles the error itself.
                mWebPerformance.markPhaseFail();
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
                // crashCount is inherited from WVUCWebViewClient. A count of 5 or more is reported
                // as out-of-memory: at 5, ifOom is true, and at 4 it is false.
                String url = webView.getUrl();
                String viewName = webView.getClass().getName();
                int crashedCount = this.crashCount;
                boolean ifOom = crashedCount >= 5;
                RenderProcessGoneHandler.reportRenderProcessGone(url, viewName, ifOom,
                        crashedCount, renderProcessGoneDetail.didCrash(), renderProcessGoneDetail.rendererPriorityAtExit());
                return super.onRenderProcessGone(webView, renderProcessGoneDetail);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                              WebResourceRequest webResourceRequest) {
                // Sources are checked in this order: NSR prefetch stream, snapshot cache or remote
                // fetch, block list, then the parent class.
                KLog.warnFormatted("KLWeb", "KLWVUCWebview", "shouldInterceptRequest: %s", webResourceRequest.getUrl());
                // Defaults to an empty string so the lookups below never receive null.
                String url = "";
                if (webResourceRequest.getUrl() != null) {
                    url = webResourceRequest.getUrl().toString();
                }
                // Both sides pass through the same UrlUtils.stripQuery call, so the request that
                // corresponds to the URL last given to loadUrl marks the start phase.
                if (mWebPerformance.urlIndex.equals(UrlUtils.stripQuery(url))) {
                    mWebPerformance.markPhaseStart();
                }


                // A prefetch context with a non-null stream is served directly as utf-8 HTML. A
                // missing context or a null stream falls through to the cache checks.
                NSRContext nsrContext = H5Prefetcher.getNsrContext(url);
                if (nsrContext != null) {
                    KLog.warn("KLWeb", "KLWVUCWebview", "shouldInterceptRequest nsr getInputStream start");
                    InputStream inputStream = nsrContext.getInputStream();
                    KLog.warn("KLWeb", "KLWVUCWebview", "shouldInterceptRequest nsr getInputStream end");
                    if (inputStream != null) {
                        KLog.warn("KLWeb", "KLWVUCWebview", "bridge inputStream and return response");
                        return new WebResourceResponse("text/html", "utf-8", inputStream);
                    }
                }

                try {
                    if (WVUrlUtil.isRes(url) && "1".equals(webResourceRequest.getUrl().getQueryParameter("klaSnapshotCache"))) {
                        KLog.debugFormatted("KLWeb", "KLWVUCWebview", "load cached resource: %s", url);
                        byte[] data = ResCacheManager.getInstance().getCacheBytes(url);
                        KLog.debugFormatted("KLWeb", "KLWVUCWebview", "load cached resource end: %s", url);
                        // On a cache miss, the resource is fetched through H5Prefetcher. Its body
                        // bytes are stored in ResCacheManager for later requests and also served
                        // now. A null response leaves data null.
                        if (data == null) {
                            KLog.debugFormatted("KLWeb", "KLWVUCWebview", "load remote resource: %s", url);
                            Response response = H5Prefetcher.fetchPrefetchHtml(url);
                            KLog.debugFormatted("KLWeb", "KLWVUCWebview", "load remote resource end: %s", url);
                            if (response != null) {
                                data = response.body().bytes();
                                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                ResCacheManager.getInstance().addCache(url, bais);
                            }

                        }
                        // Null or zero-length data is not served, and the request falls through to
                        // the block check.
                        if (data != null && data.length > 0) {
                            KLog.debugFormatted("KLWeb", "KLWVUCWebview", "load resource end: %s", url);
                            String mimeType = WVUrlUtil.getMimeType(url);
                            WebResourceResponse ret = new WebResourceResponse(mimeType, "utf-8", new ByteArrayInputStream(data));
                            // A synthesised response carries no headers of its own. JavaScript
                            // from hosts ending in .cdn.example therefore gets a wildcard CORS
                            // header, which matches the anonymous crossOrigin used for injected
                            // scripts.
                            if ("application/x-javascript".equals(mimeType) && UrlUtils.getHost2(url).endsWith(".cdn.example")) {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("access-control-allow-origin", "*");
                                ret.setResponseHeaders(headers);
                            }
                            return ret;
                        }
                    }

                    // URLs flagged by UrlParameterOrangeManager get a text/plain response with a
                    // null body instead of a network load.
                    if (UrlParameterOrangeManager.shouldInterceptRes(url)) {
                        return new WebResourceResponse("text/plain", "utf-8", null);
                    }

                } catch (Throwable t) {
                    // Any Throwable is uploaded and the request goes on to the parent class, so a
                    // cache or fetch failure does not end the request here.
                    ErrorReporter.upload(t);
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // For redirects, fromUrl is the page's current URL and toUrl is the request URL;
                // either may be null. If the check throws, the same report is attempted in the
                // catch, but only while pageLoading is true.
                if (webResourceRequest != null) {
                    try {
                        if (webResourceRequest.isRedirect()) {
                            String fromUrl = null;
                            String toUrl = null;

                            if (webView != null) {
                                fromUrl = webView.getUrl();
                            }

                            if (webResourceRequest.getUrl() != null) {
                                toUrl = webResourceRequest.getUrl().toString();
                            }
                            RedirectReporter.reportRedirect(KLWVUCWebview.this.context, KLWVUCWebview.this.getClass().getName(), fromUrl, toUrl);
                            H5PerformanceUtil.broadcastPageStatus(KLWVUCWebview.this.context, webView, "onPageRedirected", fromUrl, toUrl);
                        }
                    }catch (Throwable t) {
                        if (pageLoading) {
                            String fromUrl = null;
                            String toUrl = null;

                            if (webView != null) {
                                fromUrl = webView.getUrl();
                            }

                            if (webResourceRequest.getUrl() != null) {
                                toUrl = webResourceRequest.getUrl().toString();
                            }
                            RedirectReporter.reportRedirect(KLWVUCWebview.this.context, KLWVUCWebview.this.getClass().getName(), fromUrl, toUrl);
                            H5PerformanceUtil.broadcastPageStatus(KLWVUCWebview.this.context, webView, "onPageRedirected", fromUrl, toUrl);
                        }

                    }
                }
                // After reporting, the decision is always left to the parent class.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
        setWebChromeClient(new WVUCWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Progress and title are forwarded to WVEventService under fixed event ids after
                // the parent class has handled them.
                WVEventService.getInstance().onEvent(
                        20103, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                WVEventService.getInstance().onEvent(
                        20104, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Each console message raises a monitor alarm whose text is the message joined to
                // the original and current URLs with "---". The level is then logged and the
                // message handed to WebConsoleReporter.
                TrackHelper.sendMonitorAlarmBoxed(KLWVUCWebview.this.getContext(), "web", "web", "webJsContext", "QuanotoWebview::onConsoleMessage"
                        , consoleMessage.messageLevel().toString(), consoleMessage.message() + "---" + KLWVUCWebview.this.getOriginalUrl() + "---" + KLWVUCWebview.this.getUrl(),
                        false, false);
                KLog.warnFormatted("KLWeb", "KLWVUCWebview", "onConsoleMessage: %s", consoleMessage.messageLevel());
                WebConsoleReporter.INSTANCE.report(consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // The parent class handles the event first, then this view swaps in its own
                // full-screen view; hiding follows the same order.
                handleShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                handleHideCustomView();
            }
        });
    }

    /**
     * Clears the touch flag and posts an event carrying this view and its current URL.
     */
    private void resetAllState() {
        mTouchByUser = false;
        WVEventService.getInstance().onEvent(
                20102, this,
                getUrl());
    }

    /**
     * javascript: URLs skip the reset, so running a script by loading it does not count as a new
     * page. For example, javascript:void(0) keeps mTouchByUser, while an https URL, an empty
     * string or null clears it.
     */
    private void resetAllStateInternal(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            resetAllState();
        }
    }


    @Override
    public boolean coreDispatchTouchEvent(MotionEvent motionEvent) {
        // Flags are recorded before the event is dispatched. Key down marks a user touch; key up
        // sets the blank-redirect flag.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchByUser = true;
                break;
            case MotionEvent.ACTION_UP:
                mIsBlankPageRedirect = true;
                break;
            default:
                break;
        }
        return super.coreDispatchTouchEvent(motionEvent);
    }

    @Override
    public void destroy() {
        // JavaScript is switched off before the parent tears the view down. getSettings can return
        // null, hence the check.
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
        super.destroy();
    }




    @Override
    public String getCurrentUrl() {
        String currentUrl = super.getCurrentUrl();
        if ("about:blank".equals(currentUrl)) {
            return mCurrentUrl;
        }
        return currentUrl;
    }

    @Override
    public WebSettings getSettings() {
        // Any exception from the engine is printed and turned into null, so every caller in this
        // class null-checks the result.
        try {
            return super.getSettings();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing unless the context is an Activity, a custom view is showing, and the
     * ll_full_screen_webview container exists with a ViewGroup parent. It makes the container
     * visible, removes the custom view from that parent, notifies the callback and clears
     * mCustomView. Exceptions are swallowed.
     */
    public void handleHideCustomView() {
        try {
            if (this.context instanceof Activity) {
                if (mCustomView == null) {
                    return;
                }
                ViewGroup webView = (ViewGroup) ((Activity) this.context)
                        .findViewById(R.id.ll_full_screen_webview);
                if (webView != null && webView.getParent() instanceof ViewGroup) {
                    webView.setVisibility(View.VISIBLE);
                    mCustomView.setVisibility(View.GONE);
                    ((ViewGroup) webView.getParent())
                            .removeView(mCustomView);
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomView = null;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A request made while a view is already showing is refused at once through its callback.
     * Otherwise the view is added to the container's parent, and the container is hidden only
     * after the add succeeds. If the container is missing, nothing happens and the callback is not
     * invoked.
     */
    public void handleShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        try {
            if (this.context instanceof Activity) {
                if (mCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                ViewGroup webView = (ViewGroup) ((Activity) this.context)
                        .findViewById(R.id.ll_full_screen_webview);
                if (webView != null && webView.getParent() instanceof ViewGroup) {
                    try {
                        ((ViewGroup) webView.getParent()).addView(view);
                    } catch (Exception e) {
                        // A failed addView refuses the request and leaves mCustomView null, so a
                        // later show can still succeed.
                        customViewCallback.onCustomViewHidden();
                        return;
                    }
                    this.mCustomView = view;
                    webView.setVisibility(View.GONE);
                    this.mCustomViewCallback = customViewCallback;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void loadData(String data,
                               String mimeType, String encoding) {
        // Neither data loader calls notifyBeforeLoadUrl. Each resets state with the engine's URL
        // after loading rather than with the base URL.
        super.loadData(data, mimeType, encoding);
        resetAllStateInternal(getUrl());
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl,
                                          String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
                historyUrl);
        resetAllStateInternal(getUrl());
    }

    @Override
    public void loadUrl(String url) {
        // Routes single-argument loads through the full two-argument path, so they also get header
        // injection and the prefetch lookup.
        loadUrl(url, null);
    }

    @Override
    public void onPause() {
        // Timing is collected when the page disappears, before the engine pauses. onResume marks
        // the appear phase only after the engine resumes.
        mWebPerformance.markPhasePageDisappear();
        mWebPerformance.collectTiming(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebPerformance.markPhasePageAppear();
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        // The processed URL is used consistently for the notification, the post and the state
        // reset.
        String processedUrl = NetUrlProcessor.processUrlSimple(url);
        notifyBeforeLoadUrl(processedUrl);
        super.postUrl(processedUrl, postData);
        resetAllStateInternal(processedUrl);
    }

    @Override
    public final void reload() {
        super.reload();
        // The reset uses the engine's URL after the reload has started.
        resetAllStateInternal(getUrl());
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Cookies are synced before anything else when mocking is enabled.
        if (MockManager.getInstance().enabled) {
            CookieSync.syncCookies();
        }
        KLog.warnFormatted("KLWeb", "KLWVUCWebview", "loadUrl: %s", url);
        // mCurrentUrl and the tracker fields keep the caller's URL as given. The scheme
        // intercepter may rewrite only the local copy that follows.
        mCurrentUrl = url;
        mWebPerformance.startUrl = url;
        mWebPerformance.urlIndex = UrlUtils.stripQuery(url);
        WVSchemeIntercepterInterface schemeIntercepter = WVSchemeInterceptService.getWVSchemeIntercepter();
        if (schemeIntercepter != null) {
            url = schemeIntercepter.dealUrlScheme(url);
        }
        // A caller-supplied map is used as is, so entries added below land in the caller's map.
        Map<String, String> headers = additionalHttpHeaders == null ? new HashMap<String, String>() : additionalHttpHeaders;
        // For a logged-in account on a host that WebUrlHelper.isInjectHost accepts, the header map
        // becomes the one returned by collectAppInfo instead of the map chosen above.
        if (mAccountService.isLogin() && WebUrlHelper.isInjectHost(url)) {
            headers = WebUrlHelper.collectAppInfo();
        }
        String targetUrl;
        if (url != null && (url.startsWith("https://h5.corp.example/dev/jsbridge.html") || url.startsWith("https://h5.corp.example/dev/zcache.html"))) {
            targetUrl = url.replace("https://", "http://");
        } else {
            targetUrl = NetUrlProcessor.processUrlSimple(url);
        }
        WebUrlHelper.putUtdid(headers, targetUrl);
        // 自动判断前置环境
        if(DebugHostManager.isEnvChangeable()) {
            // The entranceEnv header is added only when the environment is changeable and its
            // value passes StringHelper.isValidString.
            String entranceEnv = DebugHostManager.getInstance().currentEnv.entranceEnv;
            if (StringHelper.isValidString(entranceEnv)) {
                headers.put("entranceEnv", entranceEnv);
            }
        }
        try {
            // An alarm is raised only when both the original and processed URLs use http and the
            // host contains shop.example. A null host throws inside the try and is uploaded.
            if (url != null && url.startsWith("http://") && targetUrl != null && targetUrl.startsWith("http://")) {
                Uri uri = Uri.parse(targetUrl);
                String host = uri.getHost();
                if (host.contains("shop.example")) {
                    TrackHelper.sendMonitorAlarmBoxed(getContext(), "web", "web", "loadWeb", "QuanotoWebview::loadUrl"
                            , "", targetUrl, false, false);
                }
            }
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
        notifyBeforeLoadUrl(targetUrl);
        // Prefetched HTML is loaded with targetUrl as its base URL, so relative links resolve
        // against the page it stands for. Without prefetched HTML, the network load path below is
        // used.
        String data = H5Prefetcher.getPrefetchHtml(targetUrl);

        if (!TextUtils.isEmpty(normalPerformanceTrackTag)) {
            KLPreLoadTracker.trackPerformance(getContext(), KLPreLoadTracker.CODE_WEBVIEW_POOL_STATE, String.valueOf(System.currentTimeMillis()), normalPerformanceTrackTag, null, url);
        }

        if (data != null) {
            KLog.warn("KLWeb", "KLWVUCWebview", "loadDataWithBaseURL nsr");
            StringBuilder rsbQuanoto = new StringBuilder();
            rsbQuanoto.append("loadDataWithBaseURL nsr : ----> url:").append(targetUrl);

            loadDataWithBaseURL(targetUrl, data, "text/html", "utf-8", null);
        } else {
            KLog.warn("KLWeb", "KLWVUCWebview", "loadDataWithBaseURL loadUrl");
            try {
                // An empty target URL shows a toast and finishes the hosting Activity if there is
                // one. It returns before the state reset and the user-agent log.
                if (TextUtils.isEmpty(targetUrl)) {
                    ToastUtils.showTextToast("加载失败，请保证url非空");
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    return;
                } else {
                    super.loadUrl(targetUrl, headers);
                }
            } catch (IllegalStateException e) {
                // Only IllegalStateException from the engine load is caught and uploaded; other
                // exceptions propagate to the caller.
                ErrorReporter.upload(e);
            }
        }
        // Runs after either load path, so both prefetched and network loads reset the touch flag.
        resetAllStateInternal(targetUrl);
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            KLog.infoFormatted("KLWeb", "KLWVUCWebview", "UA -----> %s", webSettings.getUserAgentString());
        }
    }

    public void notifyBeforeLoadUrl(String url) {

        // javascript: URLs are not reported. Null and empty URLs are still tracked and posted as
        // events.
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            NetTracker.onDefaultEvent("webViewUrl", url);
            WVEventService.getInstance().onEvent(
                    20101, this, url);
        }
    }

    @Override
    public boolean isBlankPageRedirect() {
        return mIsBlankPageRedirect;
    }

    @Override
    public boolean isTouchByUser() {
        return mTouchByUser;
    }

    @Override
    public void refresh() {
        // Goes through reload, so the state reset applies.
        reload();
    }

    public boolean isPreLoadMode() {
        return isPreLoadMode;
    }

    public void setPreLoadMode(boolean preLoadMode) {
        isPreLoadMode = preLoadMode;
    }

    public long getPreLoadTimeStamp() {
        return preLoadTimeStamp;
    }

    public void setPreLoadTimeStamp(long preLoadTimeStamp) {
        this.preLoadTimeStamp = preLoadTimeStamp;
    }

    @Override
    public boolean invokeCanGoBackOrForward(int steps) {
        // These WebViewBridge entries delegate directly to the engine's history navigation; steps
        // are passed through unchanged.
        return canGoBackOrForward(steps);
    }

    @Override
    public void invokeGoBackOrForward(int steps) {
        goBackOrForward(steps);
    }

    @Override
    public void involeReload() {
        // Reloads through reload, so the state reset applies as well.
        reload();
    }

    @Override
    public String getSourceUrl() {
        // Reports the current URL after WebUrlHelper.stripUnknownParams has been applied.
        return WebUrlHelper.stripUnknownParams(getUrl());
    }

    public String getNormalPerformanceTrackTag() {
        return normalPerformanceTrackTag;
    }

    public String getPreLoadPerformanceTrackTag() {
        return preLoadPerformanceTrackTag;
    }

    /**
     * The normal tag feeds the tracker's secondary key, and the preload tag below feeds its
     * primary key. Both setters guard against a null tracker.
     */
    public void setNormalPerformanceTrackTag(String normalPerformanceTrackTag) {
        this.normalPerformanceTrackTag = normalPerformanceTrackTag;
        if (mWebPerformance != null) {
            mWebPerformance.secondaryReportKey = normalPerformanceTrackTag;
        }
    }


    public void setPreLoadPerformanceTrackTag(String preLoadPerformanceTrackTag) {
        this.preLoadPerformanceTrackTag = preLoadPerformanceTrackTag;
        if (mWebPerformance != null) {
            mWebPerformance.primaryReportKey = preLoadPerformanceTrackTag;
        }
    }
}
