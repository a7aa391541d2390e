/*
 * Implements an in-page web view for the goods-detail text and images. It routes links natively
 * and hands scroll control between itself and its parent. While the page's JS bridge is ready and
 * the view is attached, it repeatedly tells the page how far the view sits below the top bar and
 * how tall the visible area is. setWebViewClient must run first: it stores the bar heights and
 * detail model that getLocation and link handling read, then loads the URL. A 50 ms handler loop
 * drives the reports. It starts on attach, resume and JS-ready, and stops on pause, detach, or
 * when the bridge is not ready.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.observer.OpenRuleWinObserver;
import com.quanoto.goodsdetail.observer.OpenTipsWinObserver;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.klweb.util.QuanotoJsBridge;
import com.quanoto.modules.webview.QuanotoWebview;

import app.lifecycle.LifecycleOwnerProvider;
import app.log.KLog;
import router.RouterInitializer;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import webclient.WebViewClientAdapter;

/**
 * 商详图文WebView
 */

public class DetailWebView extends QuanotoWebview {
    /**
     * Delegates to the two-argument constructor, which holds all lifecycle wiring and JS event
     * registration.
     */
    public DetailWebView(Context context) {
        this(context, null);
    }

    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the view's top edge in screen pixels.
     */
    private int[] mLocation = new int[2];
    /**
     * Pixel height between the top and bottom bars, computed in setWebViewClient; zero until then.
     */
    private int mVisualHeight;
    private int mBottomBarHeight;
    private int mTopBarHeight;
    /**
     * Message 1 re-enters getLocation on the main thread, which keeps the distance reports
     * running.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getLocation();
                    break;
            }
        }
    };
    private GoodsDetail mGoodsDetail;
    /**
     * Set only by onJsReady; until then getLocation returns without reporting or rescheduling.
     */
    private boolean mJsReady;
    /**
     * Reports the view's position to the page, then schedules itself again after 50 ms. The loop
     * ends when the bridge is not ready or the view is detached, or when removeAllCallbacks clears
     * the queue.
     */
    private void getLocation() {
        try {
            if (!mJsReady || !isAttachedToWindow()) {
                return;
            }
            getLocationOnScreen(mLocation);
            // Distance below the top bar, e.g. a screen top of 800 px with a 210 px top bar gives
            // 590 px before dp conversion.
            int yOffsetValue = mLocation[1] - mTopBarHeight;
            JSONObject result = new JSONObject();
            int xy = DensityUtils.pxToDp(yOffsetValue);
            int visualXy = DensityUtils.pxToDp(mVisualHeight);
            result.put("heightFromTop", xy);
            result.put("visualHeight", visualXy);
            final QuanotoJsBridge jsApi = getJsApi();
            if (jsApi != null) {
                jsApi.dispatchEvent("notifyDistance", result);
            }
            // The runnable runs after 50 ms and posts message 1, whose handler calls getLocation
            // again.
            mHandler.postDelayed(() -> {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }, 50L);
        } catch (Exception e) {
            KLog.errorWithThrowable("Detail", "DetailWebView", e.getMessage(), e);
        }
    }

    private void initWebView() {
        registerJsEvent(new OpenRuleWinObserver(getContext()));
        registerJsEvent(new OpenTipsWinObserver(getContext()));
    }

    @Override
    public boolean onWebViewOverrideUrl(String url) {
        return true;
    }

    /**
     * Hands vertical drags to the parent only while the page is scrolled to its top (scrollY of 1
     * or less). Otherwise the parent is asked not to intercept, so the web content scrolls first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int scrollY = getScrollY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (scrollY > 1) {
                    super.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Re-evaluated on each move, so scrolling the page back to the top mid-gesture returns
            // interception rights to the parent.
            case MotionEvent.ACTION_MOVE:
                if (scrollY > 1) {
                    super.requestDisallowInterceptTouchEvent(true);
                } else {
                    super.requestDisallowInterceptTouchEvent(false);
                }
                break;
            // The gesture has ended, so the block is cleared to keep it from carrying into the
            // next gesture.
            case MotionEvent.ACTION_UP:
                super.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                super.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getLocation();
    }

    /**
     * Clears pending report messages and runnables before detaching so the loop cannot outlive the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        removeAllCallbacks();
        super.onDetachedFromWindow();
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lifecycle hooks apply only when the context is a LifecycleOwnerProvider that returns a
        // non-null owner; otherwise only attach and detach drive the loop.
        if (context instanceof LifecycleOwnerProvider) {
            LifecycleOwner lifecycleOwner = ((LifecycleOwnerProvider)context).getLifecycleOwner();
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {

                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        destroy();
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    public void onPause() {
                        // Stops the report loop while paused; ON_RESUME restarts it through
                        // getLocation.
                        removeAllCallbacks();
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    public void onResume() {
                        getLocation();
                    }
                });
            }
        }
        // Registers the rule-window and tips-window JS observers once per instance.
        initWebView();
    }

    /**
     * Called once, on the first progress event after setWebViewClient.
     */
    public interface PageFinishCallback {
        void onPageFinish();
    }

    private PageFinishCallback mPageFinishCallBack;
    /**
     * One-shot flag that limits the callback to the first onProgressChanged of each
     * setWebViewClient call.
     */
    private boolean mIsLoadingShowed;
    /**
     * Installs the client, records the model, callback and bar heights, then loads the URL. With a
     * null URL the client is still installed, but nothing is stored or loaded.
     */
    public void setWebViewClient(String url, GoodsDetail goodsDetail, PageFinishCallback callback, int topMaskHeight, int bottomMaskHeight) {
        mIsLoadingShowed = true;
        setWebViewClientInterface(new WebViewClientAdapter() {
            @Override
            public void onJsReady() {
                mJsReady = true;
                getLocation();
            }

            @Override
            public void onStateChanged(boolean z) {
            }

            @Override
            public void onProgressChanged(WebView webView, int process) {
                // The callback fires on the first progress update of any value, not only at 100.
                if (mIsLoadingShowed && mPageFinishCallBack != null) {
                    mPageFinishCallBack.onPageFinish();
                    mIsLoadingShowed = false;
                }
            }

            @Override
            public boolean onOverrideUrlLoading(WebView view, String url) {
                // This exact consult URL opens customer service for the stored goods detail.
                if (url.equals("http://www.shop.example/consult")) {
                    GoodsDetailUtils.openCustomerService(getContext(), mGoodsDetail);
                    return true;
                }
                // Every URL without .mp4 or .3gp goes to the app router. All branches return true,
                // so media URLs are neither routed nor opened here.
                if (!url.contains(".mp4") && !url.contains(".3gp")) {
                    RouterInitializer.createRouter(getContext()).url(url).start();
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageVisible(WebView view) {
            }

            @Override
            public void onReceivedMessage(String key, String value) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode) {
            }

            @Override
            public void onPageClosed() {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void shouldOverrideUrlLoading(String url) {
            }
        });
        // Returning here leaves mTopBarHeight and mVisualHeight unchanged, so later reports use
        // the earlier values.
        if (url == null) {
            return;
        }
        mGoodsDetail = goodsDetail;
        mPageFinishCallBack = callback;
        // A non-zero extra height means the status bar is already part of the top mask. Otherwise
        // it is added, e.g. mask 150 px plus status bar 60 px gives 210 px.
        boolean isPlenaryScreen = StatusBarHelper.getExtraHeight() != 0;
        if (isPlenaryScreen) {
            mTopBarHeight = topMaskHeight;
        } else {
            int statusBarHeight = getStatusBarHeight(getContext());
            mTopBarHeight = topMaskHeight + statusBarHeight;
        }
        mBottomBarHeight = bottomMaskHeight;
        // E.g. a usable height of 2000 px minus a 210 px top and a 120 px bottom gives 1670 px,
        // reported later in dp as visualHeight.
        mVisualHeight = DensityUtils.getUsableHeight(getContext()) - mTopBarHeight - mBottomBarHeight;
        loadUrl(url);
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    private void removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
    }

}
