/*
 * A status panel that inflates one layout and switches between loading, empty, two network-error
 * variants and a normal state by toggling three child containers. initView saves the label text
 * the layout ships with, so that noNetworkShow can restore it after noNetworkNoStoreShow has
 * overwritten it. A tap on the refresh text switches the panel to loading and then calls the
 * registered ReloadListener. The host is expected to fetch the data again and then call one of the
 * show methods. normalDataShow hides all three children but leaves the panel's own visibility
 * unchanged.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class GoodsDetailCouponLoadingView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mEmptyLayout;
    private LinearLayout mLoadingViewLayout;
    private LinearLayout mNoNetworkContent;
    private TextView loadLableTv;
    private TextView loadRefresh;
    private ImageView noNetIv;
    private TextView noNetLabTv;
    private CharSequence mNoNetLabText;

    /**
     * 网络错误后点击重新刷新的回调
     */
    private ReloadListener mOnNetWrongRefreshListener;

    public GoodsDetailCouponLoadingView(Context context) {
        this(context, null);
    }

    public GoodsDetailCouponLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In layout-editor preview the constructor returns before inflating, so every view field
        // stays null there.
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.goodsdetail_coupon_load, this, true);
        mLoadingViewLayout = (LinearLayout) findViewById(R.id.rl_loading);
        mNoNetworkContent = (LinearLayout) findViewById(R.id.no_network_content);
        loadRefresh = (TextView) findViewById(R.id.load_refresh);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        loadLableTv = (TextView) findViewById(R.id.load_lable_tv);
        noNetIv = (ImageView) findViewById(R.id.no_net_iv);
        noNetLabTv = (TextView) findViewById(R.id.no_net_lab_tv);
        // Saved once at inflation; noNetworkShow writes it back after noNetworkNoStoreShow has
        // replaced the label.
        mNoNetLabText = noNetLabTv.getText();
        loadRefresh.setOnClickListener(this);
    }

    /**
     * 加载空数据
     */
    public void emptyShow() {
        // Each show method first makes the panel itself visible, in case it was hidden elsewhere,
        // then leaves exactly one child container visible.
        setVisibility(View.VISIBLE);
        mNoNetworkContent.setVisibility(View.GONE);
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 正在加载数据
     */
    public void loadingShow() {
        setVisibility(View.VISIBLE);
        mNoNetworkContent.setVisibility(View.GONE);
        mLoadingViewLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 显示网络错误
     */
    public void noNetworkNoStoreShow() {
        setVisibility(View.VISIBLE);
        mNoNetworkContent.setVisibility(View.VISIBLE);
        // This variant hides the no-network image and replaces the label text. noNetworkShow
        // restores both to their layout state.
        noNetIv.setVisibility(View.GONE);
        noNetLabTv.setText("啊哦，加载出了点小问题，请重新加载~");
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 显示网络错误
     */
    public void noNetworkShow() {
        setVisibility(View.VISIBLE);
        mNoNetworkContent.setVisibility(View.VISIBLE);
        noNetIv.setVisibility(View.VISIBLE);
        // Restores the label captured in initView, undoing the text set by noNetworkNoStoreShow.
        noNetLabTv.setText(mNoNetLabText);
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 显示正常展示数据状态
     */
    public void normalDataShow() {
        // Unlike the show methods this does not call setVisibility, so the panel keeps its current
        // visibility with all three children gone.
        mNoNetworkContent.setVisibility(View.GONE);
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 点击事件的回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_refresh:
                // The loading state is set before the callback, so with no listener registered the
                // panel stays in loading until a show method is called.
                loadingShow();
                if (mOnNetWrongRefreshListener != null) {
                    mOnNetWrongRefreshListener.onReloading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置空状态的布局
     */
    public void setEmptyView(View emptyView) {
        // Any earlier empty view is removed first, so only the last one passed is kept; as with
        // any addView, emptyView must not already have a parent.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
    }

    public void setLoadLableTv(String text) {
        this.loadLableTv.setText(text);
    }

    /**
     * 设置网络点击回调接口
     */
    public void setOnNetWrongRefreshListener(ReloadListener listener) {
        // Passing null removes the callback; a refresh tap then only switches the panel to the
        // loading state.
        mOnNetWrongRefreshListener = listener;
    }

    public interface ReloadListener {
        void onReloading();
    }
}
