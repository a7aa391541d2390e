/*
 * Loads a URL taken from the goods' factory-store data into a custom WebView. A loading view stays
 * up until the page first reports progress. setData hides the whole view when that URL is missing.
 * initView inflates the layout once from the constructor and reports inflation failures as a
 * monitor event. destroy releases the WebView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.QuanotoWebview;

import app.util.StringHelper;

import webclient.WebViewClientAdapter;

public class GoodsDetailQualityView extends FrameLayout {
    private LoadingView mLoadingView;
    private QuanotoWebview mWebView;

    public GoodsDetailQualityView(Context context) {
        this(context, null);
    }

    private void initView() {
        // If inflation fails, the failure is sent as a monitor event and both fields stay null.
        try {
            inflate(getContext(), R.layout.goods_detail_quality_view, this);
            this.mWebView = (QuanotoWebview) findViewById(R.id.web_view_2);
            this.mLoadingView = (LoadingView) findViewById(R.id.loading_view_6);
        } catch (Exception e) {
            TrackHelper.sendMonitor(getContext(), "goodsdetail", "GoodsDetailQuality init fail", null, null, e.getMessage(), true);
        } finally {
            // Runs even when inflation throws, so layout params are always present afterwards for
            // setVisibility to adjust.
            setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }
    }

    public void destroy() {
        // Null when initView failed, so destroy is still callable then.
        if (this.mWebView != null) {
            this.mWebView.destroy();
        }
    }

    public void setData(GoodsDetail goodsDetail) {
        // Hidden unless goodsDetail, its factoryStoreGoods and a non-empty detechTabUrl are all
        // present.
        if (!needDetailQuality(goodsDetail)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        try {
            // The loaded URL is detechTabUrl with a channel parameter appended by
            // GoodsDetailUtils.
            String detechTabUrl = GoodsDetailUtils.appendChannelParam(goodsDetail.factoryStoreGoods.detechTabUrl);
            this.mLoadingView.loadingShow();
            this.mLoadingView.setLoadingTransLate();
            this.mWebView.setWebViewClientInterface(new WebViewClientAdapter() {
                @Override
                public void onPageFinished(WebView webview) {
                }

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Any progress callback, including the first, hides the loading view;
                    // onPageFinished does nothing.
                    GoodsDetailQualityView.this.mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrl(WebView view, String path) {
                    // Returns false for every path.
                    return false;
                }
            });
            this.mWebView.loadUrl(detechTabUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Returns early when no layout params have been set yet; the visibility itself has already
        // been applied.
        if (params == null) {
            return;
        }
        if (visibility == View.GONE) {
            // The minimum height is also cleared so a GONE view really measures 0.
            setMinimumHeight(0);
            params.height = 0;
        } else {
            params.height = -2;
        }
        setLayoutParams(params);
    }

    public GoodsDetailQualityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * True only when goodsDetail, factoryStoreGoods and a non-empty detechTabUrl are all present.
     */
    public boolean needDetailQuality(GoodsDetail goodsDetail) {
        return (goodsDetail == null || goodsDetail.factoryStoreGoods == null || !StringHelper.isNotEmpty(goodsDetail.factoryStoreGoods.detechTabUrl)) ? false : true;
    }
}
