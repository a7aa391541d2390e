/*
 * A goods-detail web section that hosts a DetailWebView and a LoadingView. setData uses
 * needShowWebDescription to decide whether to show the section. When shown, it stores the
 * GoodsDetail, shows the loader and hands the channel-tagged detail URL and the height bounds to
 * the web view. When the page finishes, the callback hides the loader and posts a DXMessage with
 * mWhat 14 on EventBus, tagged with the hosting activity's hash. leftClick and rightClick load the
 * stored detail or FAQ URL, and destroy, which is also reached from the ON_DESTROY lifecycle
 * event, tears down the web view.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.quanoto.R;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.TrackHelper;

import app.util.ActivityStack;
import app.util.StringHelper;

import de.greenrobot.event.EventBus;

import app.util.DensityUtils;

/**
 * 商品详情布局
 */
public class GoodsDetailDetailView extends LinearLayout {

    private DetailWebView mWebView;
    private LoadingView mLoadingView;
    private GoodsDetail mGoodsDetail;

    public GoodsDetailDetailView(Context context) {
        this(context, null);
    }

    public GoodsDetailDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // If inflation fails, a monitor event carries the message and the layout params are still
        // set, so the view can be laid out; mWebView and mLoadingView may then be null, which
        // needShowWebDescription checks. If the monitor call itself throws, the params are set and
        // that second throwable is rethrown.
        try {
            setOrientation(VERTICAL);
            View.inflate(getContext(), R.layout.goodsdetail_view_detail_view, this);
            setMinimumHeight(DensityUtils.getMinHeight());
            mWebView = findViewById(R.id.webview_detail);
            mWebView.setMinimumHeight(DensityUtils.getMinHeight());
            mLoadingView = findViewById(R.id.load_detail);
        } catch (Throwable throwable) {
            try {
                String message = throwable.getMessage();
                TrackHelper.sendMonitor(getContext(), "goodsdetail", "GoodsDetailDetailView init fail", null, null, message, true);
            } catch (Throwable throawable) {
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                throw throawable;
            }
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /** The web tabs' left side: the goods' detail page. */
    public void leftClick() {
        // Until setData has stored a detail, both tab clicks pass null, and loadTabUrl then does
        // nothing.
        loadTabUrl(mGoodsDetail == null ? null : mGoodsDetail.goodsDetailUrl);
    }

    /** The web tabs' right side: the goods' questions page (faqUrl). */
    public void rightClick() {
        loadTabUrl(mGoodsDetail == null ? null : mGoodsDetail.faqUrl);
    }

    private void loadTabUrl(String url) {
        if (mWebView != null && !StringHelper.isBlank(url)) {
            mWebView.loadUrl(GoodsDetailUtils.appendChannelParam(url));
        }
    }

    public DetailWebView getWebView() {
        return mWebView;
    }

    /**
     * Returns true only when both children were found and the detail has a non-blank
     * goodsDetailUrl; faqUrl plays no part.
     */
    public boolean needShowWebDescription(GoodsDetail goodsDetail) {
        if (mLoadingView == null || mWebView == null) {
            return false;
        }

        if (goodsDetail == null) {
            return false;
        }

        return !StringHelper.isBlank(goodsDetail.goodsDetailUrl);
    }

    public void setData(GoodsDetail goodsDetail, final int minHeight, final int maxHeight) {
        if (!needShowWebDescription(goodsDetail)) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        mGoodsDetail = goodsDetail;
        String detailUrl = GoodsDetailUtils.appendChannelParam(goodsDetail.goodsDetailUrl);

        // The URL returned by appendChannelParam is checked for blankness again before anything is
        // loaded.
        if (StringHelper.isBlank(detailUrl)) {
            return;
        }
        // Exceptions from loader or web-view setup are printed and swallowed, leaving the section
        // visible with the loader showing.
        try {
            mLoadingView.loadingShow();
            mLoadingView.setLoadingTransLate();
            mWebView.setWebViewClient(detailUrl, mGoodsDetail, mPageFinishCallBack, minHeight, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.destroy();
    }

    private DetailWebView.PageFinishCallback mPageFinishCallBack = new DetailWebView.PageFinishCallback() {
        @Override
        public void onPageFinish() {
            mLoadingView.setVisibility(View.GONE);
            // The message is posted only when an activity can be found for this context; its
            // hashCode lets receivers match their own activity.
            if (ActivityStack.findActivity(getContext()) != null) {
                DXMessage message = new DXMessage();
                message.mWhat = 14;
                message.hashCode = ActivityStack.findActivity(getContext()).hashCode();
                EventBus.getDefault().post(message);
            }
        }
    };

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // If no params are set yet, only the visibility changes; heights are adjusted only once
        // params exist.
        if (layoutParams == null) {
            return;
        }
        if (visibility == View.GONE) {
            setMinimumHeight(0);
            layoutParams.height = 0;
        } else {
            setMinimumHeight(DensityUtils.getMinHeight());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
