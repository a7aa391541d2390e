/*
 * Loading panel for the coupon popup that switches between loading, no-network and empty states.
 * Its refresh button returns it to loading and tells an optional RefreshListener, while
 * showNoNetView and setEmptyView are called from outside to set the other states.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class GoodsDetailCouponLoadingView extends LinearLayout implements
        View.OnClickListener {
    private Context context;
    private LinearLayout loadingLayout;
    private LinearLayout noNetLayout;
    private TextView refreshButton;
    private LinearLayout emptyLayout;
    private TextView loadLabel;
    private RefreshListener refreshListener;
    private ImageView noNetImage;
    private TextView noNetLabel;

    /**
     * Called after a refresh tap has already switched the view to its loading state.
     */
    public interface RefreshListener {
        public void onRefresh();
    }

    public GoodsDetailCouponLoadingView(Context context) {
        this(context, null);
    }

    public GoodsDetailCouponLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated and every child field stays null.
        if (!isInEditMode()) {
            this.context = context;
            LayoutInflater.from(this.context).inflate(R.layout.goods_detail_coupon_popwindow_loading, this, true);
            loadingLayout = (LinearLayout) findViewById(R.id.loading_view_layout);
            noNetLayout = (LinearLayout) findViewById(R.id.loading_no_net_layout);
            refreshButton = (TextView) findViewById(R.id.loading_load_refresh);
            emptyLayout = (LinearLayout) findViewById(R.id.loading_empty_layout);
            loadLabel = (TextView) findViewById(R.id.load_label);
            noNetImage = (ImageView) findViewById(R.id.loading_no_net_image);
            noNetLabel = (TextView) findViewById(R.id.loading_no_network_label);
            refreshButton.setOnClickListener(this);
        }
    }

    /**
     * Shows only the no-network layout. Loading and empty are hidden so exactly one state is
     * visible.
     */
    public final void showNoNetView() {
        setVisibility(VISIBLE);
        noNetLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is registered with this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.loading_load_refresh:
                setVisibility(VISIBLE);
                noNetLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
                // The listener is optional. Without one, the view just stays in its loading state.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
        }
    }

    /**
     * Replaces any earlier content, so the empty layout holds at most the one view given here.
     */
    public void setEmptyView(View emptyView) {
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
    }

    /**
     * Sets only the label text and does not change which state is visible.
     */
    public void setLoadLableTv(String Msg) {
        loadLabel.setText(Msg);
    }

    public void setOnNetWrongRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }
}
