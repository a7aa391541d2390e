/*
 * Hosts one web page. initWebView trims and records the URL, makes this container the web view's
 * client interface, shows the loading view if asked, lets a BridgeAdder register page handlers,
 * and then loads the page. Web view callbacks come back here: they send statistics dots through a
 * per-URL WebViewDotHelper, turn off swipe-back once there is history, pass every link to
 * RouterBuilder, and hide the loading view when the page really finishes. onDismiss,
 * onRemoveByParent and onDestroy hide the web view, clear its history and destroy it.
 */
package com.quanoto.modules.arinsight.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.util.UrlUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import app.jsbridge.WebJsHandler;
import com.quanoto.modules.net.LoadingView;
import android.webkit.CookieManager;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.webview.QuanotoWebview;
import app.lib.ui.webkit.client.WebViewClientInterface;
import web.cookie.WebCookieManager;

import java.util.Map;
import com.quanoto.modules.webview.dot.WebViewDotHelper;
import app.util.UrlUtils;

/**
 * FrameLayout with a full-size QuanotoWebview and a LoadingView added above it. It also serves as
 * the web view's client interface, for statistics dots and link routing.
 */
public class WebViewContainer extends FrameLayout implements WebViewClientInterface {

    private QuanotoWebview mWebView;
    private LoadingView mLoadingViewLv;
    private String mCurrentUrl;
    /**
     * Previous value of mCurrentUrl, kept by setUrl.
     */
    private String mLastUrl;
    private boolean mUseLoading;
    private WebJsHandler mJsApi;
    /**
     * Same object as baseDotBuilder after setUrl. It stays null until then, so the callbacks that
     * use it rely on initWebView having run first with a non-null url.
     */
    private WebViewDotHelper mWebViewDotHelper;
    /**
     * Starts as a plain BaseDotBuilder; setUrl replaces it with a WebViewDotHelper for the new
     * URL.
     */
    public BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
    private BridgeAdder mBridgeAdder;

    public WebViewContainer(Context context) {
        super(context);
        init(context);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        mWebView = new QuanotoWebview(context);

        // The web view is added first and the loading view second, so the loading view draws on
        // top of the page it covers.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mWebView, layoutParams);

        //loading view 先隐藏
        mLoadingViewLv = new LoadingView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mLoadingViewLv, lp);
        mLoadingViewLv.setVisibility(GONE);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    public WebView getWebView() {
        return this.mWebView;
    }

    /**
     * Moves the current URL into mLastUrl, stores the trimmed new one, and builds a fresh dot
     * helper for it, so statistics refer to the latest page.
     */
    public void setUrl(String url) {
        this.mLastUrl = mCurrentUrl;
        this.mCurrentUrl = url;
        this.mCurrentUrl = UrlUtils.trimTrailingSpaces(this.mCurrentUrl);
        baseDotBuilder = new WebViewDotHelper(this.mCurrentUrl);
        mWebViewDotHelper = (WebViewDotHelper) baseDotBuilder;
    }


    public void initWebView(String url, String referString, boolean useLoading) {
        // A null url leaves the container untouched: no client, no handlers and no load.
        if (url != null) {
            setUrl(url);
            mUseLoading = useLoading;
            mWebView.attach(this, mLoadingViewLv);
            mWebView.setWebViewClientInterface(this);
            mWebView.setReferString(url, referString);
            mJsApi = mWebView.getJsApi();
            // The loading view is shown only when useLoading is true; onPageReallyFinish hides it
            // again.
            if (mLoadingViewLv != null && mUseLoading) {
                mLoadingViewLv.setLoadingTransLate();
                mLoadingViewLv.loadingShow();
            }

            // Handlers are registered before loadUrl so they already exist when the page starts
            // running. setBridgeAdder therefore has to be called before this method to take
            // effect.
            if(mBridgeAdder != null){
                mBridgeAdder.addJsObservers(mWebView);
            }
            mWebView.loadUrl(mCurrentUrl);
        }
    }

    /**
     * INVISIBLE hides the page but keeps its layout space; onPageReallyFinish makes it visible
     * again on the next finished load.
     */
    public void onDismiss(){
        if(mWebView != null){
            mWebView.setVisibility(INVISIBLE);
        }
    }

    /**
     * After this the field is null, so getWebView returns null and the null-checked hooks here do
     * nothing.
     */
    public void onDestroy(){
        if(mWebView != null){
            mWebView.destroy();
        }
        mWebView = null;
    }

    /**
     * Clears the back/forward list, which is the same list that beforeLoadUrl's index check reads.
     */
    public void onRemoveByParent(){
        if(mWebView != null){
            mWebView.clearHistory();
        }
    }

    @Override
    public void shouldOverrideUrlLoading(String s) {
        mWebViewDotHelper.shouldOverLoadUrlLoadingTechDot(s);
    }

    @Override
    public void beforeLoadUrl(String s, String s1) {
        mWebViewDotHelper.beforeLoadUrl(s, s1);
        // A page-jump dot is sent only when UrlUtils says the target needs one. It carries the
        // page type and the URL types of both addresses.
        if (UrlUtils.needPageJumpDot(s1)) {
            mWebViewDotHelper.pageJumpAndViewDot(getStatisticPageType(), UrlUtils.getUrlType(s), UrlUtils.getUrlType(s1));
        }
        try {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            // An index of 0 or more means the list holds a current entry, and swipe-back on a
            // BaseActivity host is then turned off; this class never turns it back on. A failure
            // while reading the list is logged and ignored.
            if (webBackForwardList != null && webBackForwardList.getCurrentIndex() >= 0) {
                setSwipeBackEnable(false);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private String getStatisticPageType() {
        //容器为activity 其他
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            return baseActivity.getStatisticPageType();
        } else {
            return "h5WebViewLayer";
        }
    }

    private void setSwipeBackEnable(boolean enable) {
        //activity 其他
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            baseActivity.setSwipeBackEnable(enable);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returning true cancels the in-place load. Every link the web view asks about goes to
        // RouterBuilder instead, after the source URL is recorded under "ID" for the dots.
        baseDotBuilder.commAttributeMap.put("ID", mWebView.getSourceUrl());
        RouterBuilder.from(getContext()).url(s).start();
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    @Override
    public void onPageFinished(WebView webView, int i) {
        String currUrl = mWebView.getUrl();
        // Reports whether cookies are accepted, whether the URL has any cookies, and whether
        // "cookie2" is among them.
        boolean syncCookieInWebview = CookieManager.getInstance().acceptCookie();
        Map<String, String> cookies = WebCookieManager.getCookieMap(currUrl);
        mWebViewDotHelper.pageFinishTechDot(currUrl, syncCookieInWebview, !cookies.isEmpty(), cookies.containsKey("cookie2"));
    }

    @Override
    public void onReceivedError(WebView webView) {

    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {

    }

    @Override
    public void onPageReallyFinish(WebView webView, String s) {
        // Ends the loading phase: hides the loading view and shows the web view again if onDismiss
        // or anything else left it hidden.
        if (mLoadingViewLv != null) {
            mLoadingViewLv.setVisibility(GONE);
        }

        if (!mWebView.isShown()) {
            mWebView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void resetState() {

    }

    @Override
    public void closeWeb(boolean b) {

    }

    @Override
    public void onJsReady() {

    }

    public void setBridgeAdder(BridgeAdder bridgeAdder){
        this.mBridgeAdder = bridgeAdder;
    }


    /**
     * Callback that receives the web view so that its page handlers can be registered on it.
     */
    public static interface BridgeAdder{
        void addJsObservers(QuanotoWebview quanotoWebview);
    }

}
