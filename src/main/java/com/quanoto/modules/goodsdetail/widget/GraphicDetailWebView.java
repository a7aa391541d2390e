/*
 * Shows a goods detail page in a web view that never navigates by itself: each link tap is sent to
 * customer service, dropped when it points at a video, or handed to the app Router. Callers use
 * setGdWvClient to register the view as its own client listener, store the goods and a callback,
 * and load the URL. The callback then fires once, on the first page-finished event after that
 * call. Touch handling lets an enclosing scrolling parent take a gesture only while the page sits
 * at its top.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.observer.OpenRuleWinObserver;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.webview.client.WebViewClientListener;

public class GraphicDetailWebView extends QuanotoWebview implements WebViewClientListener {
    private static final String CONSULT_URL = "http://www.shop.example/consult";
    private PageFinishCallback mPageFinishCallBack;
    private GoodsDetail mGoodsDetail;
    /**
     * Set by setGdWvClient and cleared when the callback fires, so repeated finish events for one
     * load trigger the callback only once.
     */
    private boolean isLoadingViewShowed;

    public GraphicDetailWebView(Context context) {
        this(context, null);
    }

    public GraphicDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {
        registerJsEvent(new OpenRuleWinObserver(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A page scrolled more than 1px keeps the gesture by asking the parent not to intercept.
        // At 0 or 1 a move lets the parent intercept again, so a pull at the top can scroll the
        // outer container.
        int scrollY = getScrollY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollY > 1) {
                    super.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling clears the request, so the next gesture starts with the
                // parent free to intercept.
                super.requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (scrollY > 1) {
                    super.requestDisallowInterceptTouchEvent(true);
                } else {
                    super.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests a redraw on every measure pass, before measuring.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setGdWvClient(String graphicDetailUrl,
                              GoodsDetail goodsDetail,
                              PageFinishCallback callback) {
        isLoadingViewShowed = true;
        setWebViewClientInterface(this);
        // With a null URL nothing loads and the earlier goods and callback stay stored, though the
        // flag and client listener above were still set.
        if (graphicDetailUrl != null) {
            this.mGoodsDetail = goodsDetail;
            this.mPageFinishCallBack = callback;
            loadUrl(graphicDetailUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.equals(CONSULT_URL)) {
            GoodsDetailUtils.openCustomerService(getContext(), mGoodsDetail);
        } else {
            if (url.contains(".mp4") || url.contains(".3gp")) {
                // 视频链接不做处理，直接拦截
                return true;
            }
            // 交由路由进行页面分发
            Router.with(getContext()).url(url).start();
        }
        // Returning true on every path stops the web view from loading any tapped link itself,
        // including the customer-service one.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onReceivedError(WebView view) {
    }

    @Override
    public void onPageFinished(WebView view, int progress) {
        if (isLoadingViewShowed && mPageFinishCallBack != null) {
            mPageFinishCallBack.onPageFinish();
            isLoadingViewShowed = false;
        }
    }

    public interface PageFinishCallback {
        void onPageFinish();
    }

    public interface WebCallback {
    }
}
