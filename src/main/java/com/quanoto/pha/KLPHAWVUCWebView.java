/*
 * Extends the app's UC-based WindVane web view for a PHA container, forwarding scroll, touch and
 * over-scroll events to an optional listener that may consume them. A press stops an enclosing
 * ViewPager from intercepting touches, and an over-scroll hands swipes back to it. preRenderInit
 * prepares a preload: it records the URL, extends the user agent, injects an early script built
 * from the status bar height, and timestamps page start and finish.
 */
package com.quanoto.pha;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;
import com.uc.webview.export.WebView;

import app.util.StatusBarUtils;


/**
 * 封装windvane/uc webview
 */
public class KLPHAWVUCWebView extends KLWVUCWebview {

    /**
     * Optional receiver of scroll and touch callbacks; every use is null-checked, and destroy
     * clears it.
     */
    private IWebView.IWebViewListener mListener = null;

    private String pageKey;

    private String pageType;
    /**
     * 记录的是webview预加载开始加载的时间.
     */
    public long mPreloadStartLoad = SystemClock.uptimeMillis();

    /**
     * 记录的是预加载页面开始加载的时间.
     */
    public long mPreloadPageStartLoad;
    /**
     * 记录的是预加载页面结束加载的时间.
     */
    public long mPreloadPageFinishedLoad;

    public String mPreloadUrl;

    public KLPHAWVUCWebView(Context context, IWebView.IWebViewListener listener, String pageKey, String pageType) {
        super(context);
        this.mListener = listener;
        this.pageKey = pageKey;
        this.pageType = pageType;


    }

    public KLPHAWVUCWebView(Context context) {
        super(context);
    }

    /**
     * Recursively climbs the ancestors, returning the first ViewPager, or else the first parent
     * that is not a View, which may be null when the view is detached.
     */
    private ViewParent findViewParentIfNeeds(View webView) {
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewPager) {
            return parent;
        } else if (parent instanceof View) {
            return findViewParentIfNeeds((View) parent);
        } else {
            return parent;
        }
    }

    @Override
    public void OnScrollChanged(int l, int t, int oldl, int oldt) {
        super.OnScrollChanged(l, t, oldl, oldt);

        if (mListener != null) {
            mListener.onScrollListener(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent motionEvent) {
        // At the start of a gesture, keeps the pager from stealing horizontal swipes so the page
        // content receives them.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = findViewParentIfNeeds(this);
            if (parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // A listener returning true consumes the event, and the web view's own handling is
        // skipped.
        if (mListener != null && mListener.dispatchTouchEvent(motionEvent)) {
            return true;
        }
        return super.coreDispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {
        // Reaching the scroll edge lets the pager intercept again, so a further swipe can change
        // pages.
        ViewParent parent = findViewParentIfNeeds(this);
        if (parent instanceof ViewPager) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        if (mListener != null && mListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)) {
            return true;
        }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after destroying so any late callbacks find no listener to notify.
        this.mListener = null;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * A extra function for setting listener,
     *
     * @param listener
     */
    public void setListener(IWebView.IWebViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void preRenderInit(String preloadUrl) {
        super.preRenderInit(preloadUrl);
        this.mPreloadUrl = preloadUrl;
        // Example: a hierarchical URL with status_bar_transparent=true yields true, then the tab
        // container config, if present, overrides it with enableImmersive(); opaque or unparsable
        // URLs stay false.
        boolean statusBarTransparent = false;
        try {
            final Uri parsed = Uri.parse(preloadUrl);
            if (parsed != null && parsed.isHierarchical()) {
                statusBarTransparent = parsed.getBooleanQueryParameter("status_bar_transparent", false);
                if (statusBarTransparent && PHAGlobal.instance().tabContainerConfig() != null) {
                    statusBarTransparent = PHAGlobal.instance().tabContainerConfig().enableImmersive();
                }
            }
        } catch (Throwable e) {
            // keep the value determined so far
        }
        // Stays zero unless the bar is transparent; this is the value the injected script is built
        // with.
        int statusBarHeight = 0;
        if (statusBarTransparent) {
            statusBarHeight = getStatusBarHeight(context);
        }

        String curUserAgent = getSettings().getUserAgentString();
        // A null user agent is passed through unchanged rather than becoming a string holding only
        // the suffix.
        if (curUserAgent != null) {
            curUserAgent += " PHA/1.11.0.1";
        }
        setUserAgentString(curUserAgent);

        // 执行注入
        injectJsEarly(CommentClickHandler.buildSafeAreaScript(getContext(), statusBarHeight));
        // Replaces any existing client; the stored timestamps give the page load time, e.g. a
        // start of 1000 and a finish of 1450 mean 450 ms.
        setWebViewClient(new WVUCWebViewClient(getContext()) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mPreloadPageFinishedLoad = SystemClock.uptimeMillis();
                // Fired after the finish time is stored, so handlers of this event can read both
                // timestamps.
                KLPHAWVUCWebView.this.fireEvent("WV.Event.Preload.OnLoad");
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Recorded before the superclass runs so the start time excludes its work.
                mPreloadPageStartLoad = SystemClock.uptimeMillis();
                super.onPageStarted(webView, url, bitmap);
            }
        });
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
