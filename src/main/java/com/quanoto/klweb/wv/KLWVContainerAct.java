/*
 * Hosts a web page in a WindVane UC web view inside a pull-to-refresh wrapper, and acts as the
 * WebContainer that the bridge delegates and JS observers call back into. onCreate reads the
 * target URL and tracking tags from the intent, or the saved URL on recreation, picks the theme,
 * inflates the layout, then wires views, delegates and the JS bridge in that order. Each load this
 * class starts by URL passes through loadUrlWithSecureCheck, which matches the host against
 * configured patterns and asks the user before leaving them. Back presses walk web history by
 * backForwardStep entries and close the activity when history runs out, while lifecycle callbacks
 * forward pause, resume and destroy to the web view and report tracking events.
 */
package com.quanoto.klweb.wv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.R;
import com.quanoto.klweb.nsr.SnapshotCallback;
import com.quanoto.klweb.refresh.PullToRefreshWV;
import com.quanoto.klweb.util.H5PerformanceUtil;
import com.quanoto.klweb.util.UrlParameterOrangeManager;
import com.quanoto.klweb.util.UrlWhiteListChecker;
import com.quanoto.klweb.util.WebViewTrackUtil;
import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.quanoto.modules.brick.RoundRelativeLayout;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.giftcard.ui.dialog.BindCardConfirmDialog;
import com.quanoto.modules.jsbridge.event.CaptureHtmlScreenShotObserver;
import com.quanoto.modules.jsbridge.event.JsObserverQuanotoUploadFile;
import com.quanoto.modules.jsbridge.event.TogglePullRefreshObserver;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.manager.WebSwitchConfig;
import com.uc.webview.export.WebView;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;

import app.webcontainer.WebComponentProvider;
import app.webcontainer.WebContainer;
import app.webcontainer.WebStateListener;
import app.webcontainer.WebViewClientCallback;
import app.webview.WebViewBridge;
import app.webview.host.WebBackForwardDelegate;
import app.webview.host.WebComponentProviderImpl;
import app.webview.host.WebViewLoadingDelegate;
import app.webview3.QuanotoWebViewClient;
import app.bridge.events.WebViewEngine;
import app.log.KLog;
import app.log2.ErrorReporter;
import app.config2.WindVaneConfig;
import app.preload2.KLPreLoadTracker;
import app.preload2.WebViewPool;
import webview.WebViewStackControl;
import web.mock.MockManager;
import web.navigation.WebUriFlags;
import router.RouterInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.AppConfig;
import app.util.AppContextHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class KLWVContainerAct extends BaseActivity implements WebContainer, PullToRefreshWV.WebViewCreateListener {
    protected WebViewBridge mBaseWebView;
    protected KLWVUCWebview mWebView;
    protected PullToRefreshWV pullToRefreshWV;
    private View mProgressBar;
    private int mScreenWidth;
    private int mScreenHeight;
    private String mCurrentUrl;
    private String intentUrl;
    /**
     * Number of history entries a back press moves. realBack negates it for the go-back-or-forward
     * call, and a value below 1 hands back handling to the page through the quanotoGoback script
     * instead. initBaseData sets it to 1; setBackStep and setBackForwardStep overwrite it.
     */
    private int backForwardStep;
    /**
     * Set from the intent URI; it selects the transparent theme, clears the web view background,
     * disables swipe-back and drops the finish animation.
     */
    private boolean isTransPage;
    private String mTitleString;
    private RoundRelativeLayout mMainView;
    private WebViewClientCallback iWebViewLoadingCycleDelegate;
    private WebStateListener iWebBridgeFunctionDelegate;
    private ViewGroup mWebContainer;
    private WebComponentProvider iWebComponentProvider;
    private QuanotoWebViewClient klwvWebViewClientFilter;
    private LoadingView loadingView;
    private TitleBarModule mTitleBarModule;
    /**
     * Taken from the send_broadcast_on_finish extra and cleared after the first page-finish
     * broadcast, so later page finishes broadcast only when isEnterNoAnim is true.
     */
    private boolean mSendBrocastOnFinish;

    /**
     * These start empty, but initIntentData overwrites them with the intent extras, which are null
     * when absent; every use tests them with TextUtils.isEmpty, so null and empty both mean no
     * tracking.
     */
    private String preloadTrackPerformanceTag = "";
    private String normalTrackPerformanceTag = "";
    //避免重复上送performance
    private boolean containerCreateTrackSend = false;

    /**
     * Used by the no-network retry when the web view has no URL yet. When connected it loads
     * through the host check and shows the web view; otherwise it hides the web view and shows the
     * no-network state. Unlike initCheckNetAndPreLoadMode, it loads even a preloaded view.
     */
    private void checkNetShow(String url) {
        if (NetworkUtils2.isConnected()) {
            loadUrlWithSecureCheck(url);
            loadingView.setVisibility(View.GONE);
            mWebView.getView().setVisibility(View.VISIBLE);
        } else {
            mWebView.getView().setVisibility(View.GONE);
            loadingView.setLoadingNoTransLate();
            loadingView.noNetworkShow();
        }
    }

    private JSONObject getUrlParams(String urlStr) {
        java.util.Set<String> keys;
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(urlStr)) {
            return jsonObject;
        }
        Uri uri = Uri.parse(urlStr);
        keys = uri.getQueryParameterNames();
        for (String key : keys) {
            jsonObject.put(key, uri.getQueryParameter(key));
        }
        return jsonObject;
    }

    /**
     * Builds the component provider and the delegates that the bridge reaches through the getters
     * below. It runs after initBaseView, so the mWebContainer handed to the screenshot observer is
     * already found, and before initBridge, which reads iWebComponentProvider.
     */
    private void initBaseData() {
        backForwardStep = 1;
        mScreenWidth = DensityUtils.getScreenWidth();
        mScreenHeight = DensityUtils.getUsableHeight(this);
        iWebComponentProvider = new WebComponentProviderImpl(this);
        iWebComponentProvider.getJsBridgeManager().registerObserver(new CaptureHtmlScreenShotObserver(null, iWebComponentProvider.getShareWebHelper(), mWebContainer, mLoadingView, this));
        iWebComponentProvider.getJsBridgeManager().registerObserver(new JsObserverQuanotoUploadFile(mLoadingView));
        iWebViewLoadingCycleDelegate = new WebViewLoadingDelegate(this);
        iWebBridgeFunctionDelegate = new WebBackForwardDelegate(this);
        klwvWebViewClientFilter = new QuanotoWebViewClient(this);
        mTitleLayout = findViewById(R.id.title);
        // Wraps the title layout inherited from the base class; onPostCreate, setNativeBarHidden
        // and updateTitle all go through this module.
        mTitleBarModule = new TitleBarModule(mTitleLayout, this);
        ServiceRegistry.getService(WebViewEngine.class).attachBridge(null, this);
        // Registers the client filter for forward events; onDestroy removes this same instance.
        WVEventService.getInstance().addEventListener(klwvWebViewClientFilter, WVEventService.WV_FORWARD_EVENT);
    }

    /**
     * Finds the views, resolves mWebView from the refresh wrapper and starts the first load. It
     * must run before initBaseData and initBridge, which both use mWebView.
     */
    private void initBaseView() {
        mMainView = findViewById(R.id.main_view);
        mProgressBar = findViewById(R.id.progressbar);
        pullToRefreshWV = findViewById(R.id.ptr_web_view);
        // Pull-to-refresh starts disabled; the TogglePullRefreshObserver registered in initBridge
        // lets the page switch it.
        pullToRefreshWV.setPullToRefreshEnabled(false);
        pullToRefreshWV.setOnRefreshListener(new com.quanoto.base.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onRefresh(com.quanoto.base.ui.pulltorefresh.PullToRefreshBase<View> base) {
                mBaseWebView.involeReload();
            }
        });
        mWebContainer = findViewById(R.id.base_web_container);
        View webView = pullToRefreshWV.getRefreshableView();
        // Only a refreshable view implementing IWVWebView becomes mWebView and is cast to
        // KLWVUCWebview; mBaseWebView below aliases the same object.
        if (webView instanceof IWVWebView) {
            mWebView = (KLWVUCWebview) webView;
            KLWVUCWebview innerWebView = (KLWVUCWebview) webView;
            H5PerformanceUtil.markNativeView(innerWebView);
            // Reports attach-time performance each time the web view is attached to a window, once
            // for each tag that is present.
            innerWebView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!TextUtils.isEmpty(preloadTrackPerformanceTag)) {
                        String normalTime = String.valueOf(System.currentTimeMillis());
                        KLog.infoFormatted("KLWeb", "WV_PreLoad", "PRELOAD_PERFORMANCE_ON_WEBVIEW_ATTACH_WINDOW with TAG  %s ---->%s ", preloadTrackPerformanceTag, normalTime);
                        KLPreLoadTracker.trackPerformance(KLWVContainerAct.this, KLPreLoadTracker.CODE_ACQUIRE_OK, normalTime,
                            preloadTrackPerformanceTag, null, mCurrentUrl);
                    }
                    if (!TextUtils.isEmpty(normalTrackPerformanceTag)) {
                        String normalTime = String.valueOf(System.currentTimeMillis());
                        KLog.infoFormatted("KLWeb", "WV_PreLoad", "NORMAL_PERFORMANCE_ON_WEBVIEW_ATTACH_WINDOW with TAG %s ---->%s ", normalTrackPerformanceTag, normalTime);
                        Map bizParamsWithPageID = new HashMap<>(1, 1);
                        KLPreLoadTracker.trackPerformance(KLWVContainerAct.this, KLPreLoadTracker.CODE_POOL_EMPTY, normalTime,
                            normalTrackPerformanceTag, null, mCurrentUrl);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
            // Passes both tags on to the web view so it can report its own timing under the same
            // tags.
            innerWebView.setPreLoadPerformanceTrackTag(preloadTrackPerformanceTag);
            innerWebView.setNormalPerformanceTrackTag(normalTrackPerformanceTag);
        }
        mBaseWebView = mWebView;
        loadingView = findViewById(R.id.network_error_ll);
        // Retry from the error view: a web view that never got a URL goes through the full
        // connectivity check with mCurrentUrl, while one that did load simply refreshes its
        // current page.
        loadingView.setOnKLNetWrongRefreshListener(() -> {
            if (TextUtils.isEmpty(mWebView.getUrl())) {
                checkNetShow(mCurrentUrl);
            } else {
                mWebView.refresh();
            }
        });
        // The first load happens here; a preloaded web view is only made visible.
        initCheckNetAndPreLoadMode(mCurrentUrl);
        if (isTransPage) {
            mWebView.getView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initBridge() {
        //jsbridge
        if (mWebView instanceof WebView) {
            // Exposes a SnapshotCallback bound to this web view to page scripts under the name
            // SnapshotCallback.
            mWebView.addJavascriptInterface(new SnapshotCallback(mWebView), "SnapshotCallback");
        }
        MockManager.getInstance().attachToWebView(mWebView);
        iWebComponentProvider.getJsBridgeManager().registerObserver(new TogglePullRefreshObserver(pullToRefreshWV));
        // Without a JS API only the registrations above take effect, and the preload event below
        // is skipped.
        if (iWebComponentProvider.getJsApi() == null) {
            return;
        }
        // A preloaded web view has already rendered its page, so instead of loading it, the page
        // gets a WV.Prerender.Attach DOM event whose detail.clickParams holds the current URL's
        // query as URL-encoded JSON. Encoding also removes the double quotes that would end the JS
        // string literal. Example: ?id=7 gives clickParams %7B%22id%22%3A%227%22%7D.
        if (mWebView.isPreLoadMode()) {
            JSONObject jsonObject = getUrlParams(mCurrentUrl);
            try {
                iWebComponentProvider.getJsApi().callJsFunction("document.dispatchEvent(new CustomEvent(\"WV.Prerender.Attach\", {\"detail\":{\"clickParams\":\"" + URLEncoder.encode(jsonObject.toJSONString(), "UTF-8") + "\"}}) )",
                    null);
            } catch (UnsupportedEncodingException ignored) {
                // UTF-8 is always supported
            }
            KLog.infoFormatted("KLWeb", "WV_PreLoad", "mKLJsCall  call  trigger with params ------> %s", jsonObject);
        }
    }

    /**
     * Same connectivity branch as checkNetShow, except that a web view already in preload mode is
     * only shown and not reloaded, so its prerendered content stays.
     */
    private void initCheckNetAndPreLoadMode(String url) {
        if (NetworkUtils2.isConnected()) {
            loadingView.setVisibility(View.GONE);
            mWebView.getView().setVisibility(View.VISIBLE);
            if (!isPreLoadModeWebView(mWebView)) {
                loadUrlWithSecureCheck(url);
            }
        } else {
            mWebView.getView().setVisibility(View.GONE);
            loadingView.setLoadingNoTransLate();
            loadingView.noNetworkShow();
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // This local shadows the intentUrl field, which receives the final value at the end of the
        // method.
        String intentUrl = UrlParameterOrangeManager.appendFullscreenParam(intent.getStringExtra("web_activity_url"));
        preloadTrackPerformanceTag = intent.getStringExtra(KLPreLoadTracker.PRELOAD_TRACKER_TAG);
        normalTrackPerformanceTag = intent.getStringExtra(KLPreLoadTracker.NORMAL_TRACKER_TAG);
        Uri uri = null;
        if (intentUrl != null) {
            uri = Uri.parse(intentUrl);
        }
        // uri stays null when the intent carries no URL; the transparency check receives that null
        // as is.
        isTransPage = WebUriFlags.isTransparentPageUri(uri);
        // An spm parameter is appended only when the URL parsed, is not whitelisted and has no spm
        // value yet; in every other case the URL is kept unchanged.
        this.intentUrl = (uri != null && !UrlWhiteListChecker.isInWhiteList(intentUrl) && TextUtils.isEmpty(uri.getQueryParameter("spm"))) ? TrackHelper.appendSpmToUrl(intentUrl, this) :
                intentUrl;
        mSendBrocastOnFinish = intent.getBooleanExtra("send_broadcast_on_finish", false);
    }

    /**
     * Called first in onCreate, so the engine is initialized, if it is not already, before any web
     * view is inflated.
     */
    private void initWindVane() {
        WebViewEngine engine = ServiceRegistry.getService(WebViewEngine.class);
        if (!engine.isInited()) {
            engine.init3(AppContextHolder.application, "user");
        }
    }

    /**
     * Any web view that is not a KLWVUCWebview counts as not preloaded.
     */
    private boolean isPreLoadModeWebView(IWVWebView webView) {
        if (webView instanceof KLWVUCWebview) {
            return ((KLWVUCWebview) webView).isPreLoadMode();
        }
        return false;
    }

    /**
     * Goes back by backForwardStep entries. Example: with 2, the step is -2; if history allows it
     * the view goes back two entries, otherwise the activity finishes. Values below 1 return at
     * once without touching the loading delegate or keyboard.
     */
    private void realBack(boolean back) {
        if (backForwardStep < 1) {
            return;
        }
        // The loading delegate is told before navigating, and the keyboard is hidden, so the
        // previous page does not reappear under an open keyboard.
        iWebViewLoadingCycleDelegate.onRefresh();
        int step = -backForwardStep;
        KeyboardUtils.hideKeyboardOnUiThread(this);
        if (mBaseWebView.invokeCanGoBackOrForward(step)) {
            mBaseWebView.invokeGoBackOrForward(step);
        } else {
            finish();
        }
    }

    /**
     * The container name label shows in debug builds or when the preference is 1; its text names
     * the web core type and whether debugging is enabled.
     */
    private void showDebug() {
        boolean canDebug = false;
        boolean canShowContainerName = AppConfig.debug || PreferenceUtils.getInt("klweb_show_container_name_434", 0) == 1;
        TextView containerNameTv = findViewById(R.id.tv_wv_container_name);
        containerNameTv.setVisibility(canShowContainerName ? View.VISIBLE : View.GONE);
        if (canShowContainerName) {
            boolean isNewCore = WebView.getCoreType() == 3;
            if (WebSwitchConfig.isDebugEnabled() && AppConfig.debug) {
                canDebug = true;
            }
            containerNameTv.setText((isNewCore ? "Windvane UC内核" : "Windvane UC降级系统内核") + (canDebug ? "(可调试)" : "(不可调试)"));
            View contentView = findViewById(R.id.base_web_container);
            // Top padding of the label depends on whether the content area already has top
            // padding.
            if (contentView.getPaddingTop() == 0) {
                containerNameTv.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(26), 0, 0);
            } else {
                containerNameTv.setPadding(DensityUtils.dpToPx(12), 0, 0, 0);
            }
        }
    }

    /**
     * Runs before super.onCreate, because a theme must be set before the window content is created
     * to take effect.
     */
    private void transPage() {
        if (isTransPage) {
            setTheme(R.style.AppTheme_TransparentTitleBlackStatusBar);
        } else {
            setTheme(R.style.AppTheme_WhiteStyle_Klweb);
        }
    }

    /**
     * A transparent page closes with no transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (isTransPage) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Entry point for back from both the hardware key and the bridge: below 1 the page handles
     * back through the injected quanotoGoback script, otherwise native history is used.
     */
    @Override
    public void invokeGoBackStep() {
        if (backForwardStep < 1) {
            iWebComponentProvider.getJsApi().injectScript("quanotoGoback");
        } else {
            realBack(false);
        }
    }

    /**
     * Ignores an empty URL and calls made before the web view exists.
     */
    public void loadUrlInCurrentContainer(String url) {
        if (!TextUtils.isEmpty(url) && mWebView != null) {
            loadUrlWithSecureCheck(url);
        }
    }

    /**
     * Each configured entry is a regular expression that must match the whole host, because
     * Pattern.matches anchors both ends. Example: .*\.example\.com permits m.example.com but not
     * example.com.cn. With no list configured, or when parsing throws, the URL loads unchecked; a
     * URL with no host never matches a pattern.
     */
    public void loadUrlWithSecureCheck(final String targetUrl) {
        List<String> validHostList = WindVaneConfig.getValidHostList();
        if (validHostList != null && validHostList.size() > 0) {
            try {
                final Uri uri = Uri.parse(targetUrl);
                boolean permit = false;
                String host = uri.getHost();
                if (host != null) {
                    for (String wl : validHostList) {
                        if (Pattern.matches(wl, host)) {
                            permit = true;
                            break;
                        }
                    }
                }
                if (!permit) {
                    // Announces the off-list visit through a local broadcast carrying url and from
                    // extras before asking the user.
                    Intent intent = new Intent("NON_WHITELIST_URL_VISIT");
                    intent.putExtra("url", targetUrl);
                    intent.putExtra("from", "KLWVUCWebview");
                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
                    // The dialog cannot be cancelled, so the user must choose: the positive button
                    // opens the URI in an external app and leaves this page as is, the negative
                    // one closes the activity.
                    new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("下个页面不受我们控制哦，使用时请注意安全" + uri.getScheme() + "://" + uri.getHost())
                        .setPositiveButton("浏览器打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A launch failure, for example when no app handles the URI, is
                                // swallowed and the dialog simply closes.
                                try {
                                    Intent intentToWeb = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intentToWeb);
                                } catch (Throwable e) {
                                    //ignore
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                    // Returns without loading, so the web view never shows the blocked URL.
                    return;
                }
            } catch (Exception e) {
                KLog.errorFormatted("KLWeb", "KLWVContainerAct", "loadUrlWithSecureCheck with exception ---> %s", e.getMessage());
            }
        }
        mWebView.loadUrl(targetUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view gets the result first, then the base class.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The gift-card binding a bridge call opened waits for the step page it asked for (request 1000).
        if (requestCode == 1000 && resultCode == RESULT_OK && BindCardConfirmDialog.GiftCardBindPresenter.runnable != null) {
            BindCardConfirmDialog.GiftCardBindPresenter.runnable.run();
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the error view so it does not remain over the page that back navigation reveals.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        invokeGoBackStep();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Engine setup, intent parsing and theme selection all run before super.onCreate, because
        // transPage depends on isTransPage from the intent.
        initWindVane();
        initIntentData();
        transPage();
        // On recreation the URL saved by onSaveInstanceState wins over the intent URL, with
        // trailing spaces trimmed.
        if (savedInstanceState != null) {
            mCurrentUrl = UrlUtils.trimTrailingSpaces(savedInstanceState.getString("url"));
        } else {
            mCurrentUrl = intentUrl;
        }
        super.onCreate(savedInstanceState);
        //只在第一次创建时上送
        if (!containerCreateTrackSend) {
            if (!TextUtils.isEmpty(preloadTrackPerformanceTag)) {
                String normalTime = String.valueOf(System.currentTimeMillis());
                KLog.infoFormatted("KLWeb", "WV_PreLoad", "PRELOAD_PERFORMANCE_ON_CONTAINER_CREATE with TAG %s ----> %s ", preloadTrackPerformanceTag, normalTime);
                KLPreLoadTracker.trackPerformance(this, KLPreLoadTracker.CODE_SUBMIT_FAILED, normalTime, preloadTrackPerformanceTag, null, mCurrentUrl);
            }
            if (!TextUtils.isEmpty(normalTrackPerformanceTag)) {
                String normalTime = String.valueOf(System.currentTimeMillis());
                KLog.infoFormatted("KLWeb", "WV_PreLoad", "NORMAL_PERFORMANCE_ON_CONTAINER_CREATE with TAG %s ----> %s", normalTrackPerformanceTag, normalTime);
                KLPreLoadTracker.trackPerformance(this, KLPreLoadTracker.CODE_POOL_FULL, normalTime, normalTrackPerformanceTag, null, mCurrentUrl);
            }
            containerCreateTrackSend = true;
        }
        // With neither URL there is nothing to load, so the activity shows a failure toast and
        // closes before inflating anything.
        if (TextUtils.isEmpty(mCurrentUrl) && TextUtils.isEmpty(intentUrl)) {
            ToastUtils.showTextToast("加载失败");
            finish();
            return;
        }
        ServiceRegistry.getService(AccountService.class).onLoginResult(false, getIntent());
        try {
            // An inflation failure is reported and closes the activity, since every later step
            // needs these views.
            setContentView(R.layout.act_klwv);
            KLog.debugFormatted("KLWeb", "KLWVContainerAct", "performance.setContentView %s", System.currentTimeMillis());
        } catch (Throwable e) {
            ErrorReporter.upload(e);
            ToastUtils.showTextToast("加载失败");
            finish();
            return;
        }
        // Order matters: initBaseView finds views and starts loading, initBaseData builds the
        // provider and delegates, and initBridge registers observers on that provider.
        initBaseView();
        initBaseData();
        initBridge();
        WebViewTrackUtil.trackLifecycle(this, this);

    }

    @Override
    public void onDestroy() {
        // Each helper may be absent, so each is checked before it is released, stopped or
        // dismissed.
        if (iWebComponentProvider != null) {
            if (iWebComponentProvider.getWebPayManager() != null) {
                iWebComponentProvider.getWebPayManager().release();

            }
            if (iWebComponentProvider.getWebMsgCountManager() != null) {
                iWebComponentProvider.getWebMsgCountManager().stop();
            }

            if (iWebComponentProvider.getShareWebHelper() != null) {
                iWebComponentProvider.getShareWebHelper().dismissShare();
            }
        }
        if (pullToRefreshWV != null) {
            // The web view is detached from the wrapper before it is destroyed, and the wrapper is
            // torn down only after that.
            pullToRefreshWV.removeView(mWebView);
        }
        //网页销毁
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (pullToRefreshWV != null) {
            pullToRefreshWV.onDestroy();
        }
        //移除监听
        WVEventService.getInstance().removeEventListener(klwvWebViewClientFilter);
        if (mTitleBarModule != null) {
            mTitleBarModule.unregisterEvents();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        WebViewTrackUtil.trackPageExit(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Title bar visibility is decided from the URL before the base class finishes
        // post-creation.
        mTitleBarModule.updateVisibilityByUrl(mCurrentUrl);
        super.onPostCreate(savedInstanceState);
        showDebug();
        // Stack limits are applied once the page is set up, the web view stack using the current
        // URL.
        ActivityStack.trimInstancesKeepingMin(this, 5);
        WebViewStackControl.getInstance().enforceLimit(mCurrentUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Runs once when the main queue goes idle (returning false removes the handler), so a
        // fresh web view is added to the pool without delaying the resume.
        Looper.myQueue().addIdleHandler(() -> {
            submitNewInitWebViewToPool();
            return false;
        });
        WebViewTrackUtil.trackPageView(this);
        WebViewTrackUtil.trackNativeWebView(this,mWebView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the web view's source URL under the key that onCreate reads back on recreation.
        outState.putString("url", mBaseWebView.getSourceUrl());
    }

    @Override
    public void onTitleAction(int id) {
        // These four action ids go to the title bar module; every other id goes to the base class.
        if (id == 16 || id == 128 || id == 4096 || id == 524288) {
            if (mTitleBarModule != null) {
                mTitleBarModule.onActionClick(id);
            }
            return;
        }
        super.onTitleAction(id);
    }

    public void onWebViewPageFinishAction() {
        // Broadcasts a finish event when the activity entered without animation or the intent
        // requested it.
        if (isEnterNoAnim() || mSendBrocastOnFinish) {
            sendBroadcast(new Intent("com.quanoto.WEBVIEW_FINISH"));
            mSendBrocastOnFinish = false;
        }
        WebViewTrackUtil.trackWebPageProperties(this, this);
    }

    @Override
    public void openNewPageWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Opens the URL through the router in a new task rather than loading it in this container.
        RouterInitializer.createRouter(this).url(url).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    /**
     * Resets the bar to zero width and makes it visible before a new load.
     */
    public void reSetProgressBarState() {
        setProgressBarWidth(0);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Progress 0 to 80 maps linearly onto the screen width, and anything outside that range hides
     * the bar. Example: on a 1080 px screen, 40 gives 40 * 1080 / 80 = 540 px and 80 gives the
     * full width. The multiplication comes before the division so small values are not rounded
     * down to zero.
     */
    public void setProgressBarWidth(int progress) {
        if (progress < 0 || progress > 80) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
            layoutParams.width = progress * mScreenWidth / 80;
            mProgressBar.setLayoutParams(layoutParams);
        }
    }

    public void setWebViewVisible(int visible) {
        if (mWebView != null) {
            mWebView.setVisibility(visible);
        }
    }

    public void shareToShowShareWindow() {
        if (iWebComponentProvider.getShareWebHelper() != null) {
            // Opens the share window; the callback only logs the message id and result.
            iWebComponentProvider.getShareWebHelper().shareLink(null, -1, (context1, msgId, object) -> KLog.infoFormatted("KLWeb", "KLWVContainerAct",
                    "shareCallback##jsonObject: %s ,msgId:%s",
                    object, msgId));
        }
    }

    /**
     * Called from the idle handler set up in onResume.
     */
    private void submitNewInitWebViewToPool() {
        WebViewPool.getInstance().submitOneUCWebViewToPool();
    }

    /**
     * Gives the refresh wrapper the URL to use when it creates its web view.
     */
    @Override
    public String beforeWvWebViewCreate() {
        return mCurrentUrl;
    }

    @Override
    public void closeWebContainer() {
        finish();
    }

    @Override
    public String getContainerTitle() {
        return mTitleString;
    }

    @Override
    public String getCurrentLoadUrl() {
        // Returns the URL the web view currently reports, which can differ from mCurrentUrl after
        // in-page navigation.
        return mWebView.getUrl();
    }

    @Override
    public IWVWebView getInnerWebView() {
        return this.mWebView;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public String getNormalTrackPerformanceTag() {
        return normalTrackPerformanceTag;
    }

    public String getPreloadTrackPerformanceTag() {
        return preloadTrackPerformanceTag;
    }

    public PullToRefreshWV getPullToRefreshWV() {
        return pullToRefreshWV;
    }

    @Override
    public String getStatisticPageID() {
        // The page id used for statistics is the web view's current URL.
        return mWebView.getUrl();
    }

    @Override
    public String getStatisticPageType() {
        return "h5Page";
    }

    @Override
    public int getUTDotPageType() {
        return 1;
    }

    @Override
    public WebStateListener getWebBridgeFunctionDelegate() {
        return iWebBridgeFunctionDelegate;
    }

    @Override
    public WebComponentProvider getWebComponentProvider() {
        return iWebComponentProvider;
    }

    @Override
    public Context getWebContainerContext() {
        return this;
    }

    @Override
    public WebViewClientCallback getWebViewLoadingLifeCycleDelegate() {
        return iWebViewLoadingCycleDelegate;
    }

    public TitleBarModule getmTitleBarModule() {
        return mTitleBarModule;
    }

    public boolean isPageRefreshing() {
        return pullToRefreshWV.isRefreshing();
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return isTransPage;
    }

    @Override
    public boolean limitActivityCount() {
        return false;
    }

    @Override
    public void menuItemClickDot(int menuItemPosition) {
        super.menuItemClickDot(menuItemPosition);
    }

    public void nativeBack(String param) {
        finish();
    }

    /**
     * Both setters write the same field used by realBack and invokeGoBackStep.
     */
    public void setBackForwardStep(int backStep) {
        this.backForwardStep = backStep;
    }

    public void setBackStep(int step) {
        this.backForwardStep = step;
    }

    public void setNativeBarHidden(boolean hidden) {
        // The flag is inverted: hidden true makes the title bar invisible.
        mTitleBarModule.setTitleBarVisible(!hidden);
    }

    public void setTitleString(String title) {
        this.mTitleString = title;
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    public void updateTitle(String title) {
        mTitleBarModule.setTitleText(title);
    }
}
