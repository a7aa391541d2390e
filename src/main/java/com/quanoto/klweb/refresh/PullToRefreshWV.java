/*
 * Pull-to-refresh container whose refreshable child is a UC WebView taken from the WebView pool,
 * reusing a preloaded one when it fits. createRefreshableView asks the hosting Context, if it
 * implements WebViewCreateListener, for the URL about to be shown. acquireUCWebViewWithUrl then
 * returns the pool's preloaded view only when its original URL has the same authority and path;
 * otherwise it destroys that view and returns a fresh one. A refresh can only start from the top.
 */
package com.quanoto.klweb.refresh;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.klweb.wv.WebViewTracker;
import com.quanoto.klweb.wv.view.KLWVUCWebview;

import app.preload2.KLPreLoadTracker;
import app.preload2.WebViewPool;

import app.log.KLog;

public class PullToRefreshWV extends PullToRefreshBase<View> {

    public PullToRefreshWV(Context context) {
        super(context);
    }

    public PullToRefreshWV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is dropped, so this behaves exactly like the two-argument constructor.
     */
    public PullToRefreshWV(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public PullToRefreshWV(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshWV(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        setGravity(2);
        // Timing starts here so the reported init cost includes the pool lookup and any WebView
        // creation.
        long startInit = SystemClock.uptimeMillis();
        Uri preLoadUri = null;
        if (context instanceof WebViewCreateListener) {
            // The listener method is called twice, once to test and once to parse, so it should
            // return the same value on each call.
            if (!TextUtils.isEmpty(((WebViewCreateListener) context).beforeWvWebViewCreate())) {
                preLoadUri = Uri.parse(((WebViewCreateListener) context).beforeWvWebViewCreate());
            }
        }
        View mRefreshableView = acquireUCWebViewWithUrl(preLoadUri, context);
        if (mRefreshableView == null) {
            mRefreshableView = new KLWVUCWebview(context);
        }
        // 统计初始化H5页面的耗时
        WebViewTracker.reportInitCost(startInit);
        return mRefreshableView;
    }

    private View acquireUCWebViewWithUrl(Uri preLoadUri, Context context) {
        KLWVUCWebview prefetchUCWebView = null;
        try {
            prefetchUCWebView = WebViewPool.getInstance().acquirePreLoadUCWebView(context);
            if (prefetchUCWebView != null && preLoadUri != null) {
                Uri originalUri = Uri.parse(prefetchUCWebView.getOriginalUrl());
                if (originalUri != null && originalUri.getAuthority() != null && originalUri.getPath() != null
                        && originalUri.getAuthority().equals(preLoadUri.getAuthority())
                        && originalUri.getPath().equals(preLoadUri.getPath())) {
                    KLPreLoadTracker.trackPreLoadEvent(context, "PullToRefreshWV", KLPreLoadTracker.CODE_PRELOAD_SUBMIT,
                            "KLUCWebView", preLoadUri.toString());
                    KLog.infoFormatted("KLWeb", "WV_PreLoad", "return preLoadUCWebView  with url -> %s", preLoadUri);
                    return prefetchUCWebView;
                } else {
                    // A preloaded view that does not match is destroyed, not kept, and the
                    // mismatch is tracked with both URLs.
                    prefetchUCWebView.destroy();
                    // Clearing the reference keeps the catch block from destroying the view a
                    // second time if the pool call below throws.
                    prefetchUCWebView = null;
                    KLPreLoadTracker.trackPreLoadEvent(context, "PullToRefreshWV", KLPreLoadTracker.CODE_PRELOAD_ERROR,
                            originalUri != null ? originalUri.toString() : null, preLoadUri.toString());
                    KLog.infoFormatted("KLWeb", "WV_PreLoad", "return new  UCWebView  with url -> %s", preLoadUri);
                    return WebViewPool.getInstance().acquireUCWebView(context);
                }
            }
            // With no target URL the preload cannot be matched, so it is discarded as well.
            if (prefetchUCWebView != null) {
                prefetchUCWebView.destroy();
                prefetchUCWebView = null;
            }
            return WebViewPool.getInstance().acquireUCWebView(context);
        } catch (Exception e) {
            KLog.errorFormatted("KLWeb", "WV_PreLoad", "acquireUCWebViewWithUrl with Exception  -> %s", e.getMessage());
            if (prefetchUCWebView != null) {
                prefetchUCWebView.destroy();
            }
            // After any failure a new view is built directly, without going through the pool.
            return new KLWVUCWebview(context);
        }
    }

    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }

    @Override
    public boolean isReadyForPullStart() {
        View currentWebView = getRefreshableView();
        // For UC WebViews the scroll position is read from the inner view returned by getView. A
        // null inner view counts as not at the top.
        if (currentWebView instanceof WVUCWebView) {
            View view = ((WVUCWebView) currentWebView).getView();
            if (view != null && view.getScrollY() <= 0) {
                return true;
            }
            return false;
        }

        //TODO:判断是否滑动到顶端了，目前暂时使用ScrollY判断
        int scrollY = getRefreshableView().getScrollY();
        if (scrollY <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 销毁时移除可刷新的 View
     */
    public void onDestroy() {
        // Only detaches the child and does not destroy the WebView.
        removeView(getRefreshableView());
    }

    /**
     * Implemented by the hosting Context to supply the URL it is about to load. Null or empty
     * means no preload match is attempted.
     */
    public interface WebViewCreateListener {
        String beforeWvWebViewCreate();
    }
}
