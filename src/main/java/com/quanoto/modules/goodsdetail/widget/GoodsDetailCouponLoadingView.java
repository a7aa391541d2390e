/*
 * Switches a coupon area among loading, empty, no-network and normal states by toggling three
 * child layouts. emptyShow, loadingShow and both no-network methods also make this view visible,
 * while normalDataShow only hides the three children. Tapping the refresh text goes back to
 * loading and then calls the ReloadListener, if one is set. In layout preview the inflation is
 * skipped, so all the view fields stay null.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class GoodsDetailCouponLoadingView extends LinearLayout implements View.OnClickListener {

    /**
     * Assigned only outside edit mode, together with the inflation in initView.
     */
    private Context mContext;

    private LinearLayout mLoadingViewLayout;
    private LinearLayout mNoNetworkContent;
    private TextView loadRefresh;
    private LinearLayout mEmptyLayout;
    private TextView loadLableTv;
    private ImageView noNetIv;
    private TextView noNetLabTv;
    /**
     * The label text from the layout, captured so noNetworkShow can restore it after
     * noNetworkNoStoreShow has replaced it.
     */
    private CharSequence mNoNetLabText;

    private ReloadListener mOnNetWrongRefreshListener;

    public void setOnNetWrongRefreshListener(ReloadListener listener) {
        this.mOnNetWrongRefreshListener = listener;
    }

    public GoodsDetailCouponLoadingView(Context context) {
        this(context, null);
    }

    public GoodsDetailCouponLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated, so the state methods must not be called there.
        if (!isInEditMode()) {
            this.mContext = context;
            initView();
        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.uq, this, true);
        mLoadingViewLayout = (LinearLayout) findViewById(R.id.abl);
        mNoNetworkContent = (LinearLayout) findViewById(R.id.bnl);
        loadRefresh = (TextView) findViewById(R.id.bnn);
        mEmptyLayout = (LinearLayout) findViewById(R.id.bnp);
        loadLableTv = (TextView) findViewById(R.id.abn);
        noNetIv = (ImageView) findViewById(R.id.cow);
        noNetLabTv = (TextView) findViewById(R.id.bnm);
        // Captured before any state method changes the label.
        mNoNetLabText = noNetLabTv.getText();
        loadRefresh.setOnClickListener(this);
    }

    /**
     * 空布局显示
     */
    public void emptyShow() {
        this.setVisibility(VISIBLE);
        mNoNetworkContent.setVisibility(View.GONE);
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载布局显示
     */
    public void loadingShow() {
        this.setVisibility(VISIBLE);
        mNoNetworkContent.setVisibility(View.GONE);
        mLoadingViewLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }


    /**
     * 无网络布局显示——没有店铺捏
     */
    public void noNetworkNoStoreShow() {
        this.setVisibility(VISIBLE);
        mNoNetworkContent.setVisibility(View.VISIBLE);
        // The no-store variant hides the icon and replaces the label; noNetworkShow turns the icon
        // back on and restores the original label.
        noNetIv.setVisibility(GONE);
        noNetLabTv.setText("啊哦，加载出了点小问题，请重新加载~");
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 无网络布局显示
     */
    public void noNetworkShow() {
        this.setVisibility(VISIBLE);
        mNoNetworkContent.setVisibility(View.VISIBLE);
        noNetIv.setVisibility(VISIBLE);
        noNetLabTv.setText(mNoNetLabText);
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 正常布局显示
     */
    public void normalDataShow() {
        // Leaves this view's own visibility unchanged, unlike the other state methods.
        mNoNetworkContent.setVisibility(View.GONE);
        mLoadingViewLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bnn:
                // Loading is shown first, so a listener that reports its result right away can
                // switch the state again afterwards.
                loadingShow();
                if (mOnNetWrongRefreshListener != null) {
                    mOnNetWrongRefreshListener.onReloading();
                }
                break;
        }
    }

    /**
     * 设置自定义的空布局
     * @param emptyView  自定义空布局
     */
    public void setEmptyView(View emptyView){
        // Removes earlier children first, so the empty area holds only the latest custom view.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
    }

    public void setLoadLableTv(String loadLable){
        loadLableTv.setText(loadLable);
    }

    /**
     * 设置重试接口
     */
    public interface ReloadListener {
        void onReloading();
    }
}
