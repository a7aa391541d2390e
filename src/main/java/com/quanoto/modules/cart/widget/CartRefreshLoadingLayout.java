/*
 * A pull-to-refresh header that inflates its layout into itself and forwards each stage of the
 * pull to a QuanotoClimbView animation. Pull progress drives the animation directly, while the
 * prepare, begin, complete and reset callbacks switch it between its pulling, refreshing and reset
 * states. Both completion and reset use the same reset call.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.base.ui.loading.QuanotoClimbView;
import com.quanoto.base.ui.ptr.PtrFrameLayout;
import com.quanoto.base.ui.recyclerview.widget.RefreshView;

import swipe2.SwipeState;

/**
 * 购物车下拉刷新的自定义loading view
 */
public class CartRefreshLoadingLayout extends FrameLayout implements RefreshView {
    protected QuanotoClimbView mLoadingAnimationView;

    public CartRefreshLoadingLayout(Context context) {
        this(context, null);
    }

    public CartRefreshLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartRefreshLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this layout as root, so the animation view is found among this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.cart_refresh_loading_layout, this, true);

        mLoadingAnimationView = findViewById(R.id.refresh_loading_animation_view);

        LayoutParams lp = (LayoutParams) getLayoutParams();
        // In the constructor no parent has usually assigned layout params yet, so full width and
        // content height are supplied as defaults.
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setLayoutParams(lp);
        }
        // Set on the params object already held by the view, which pins the content to the bottom
        // as the header grows during a pull.
        lp.gravity = Gravity.BOTTOM;
    }

    @Override
    public View getRefreshView() {
        return this;
    }

    @Override
    public void onUIPositionChange(final PtrFrameLayout frame, boolean isUnderTouch, byte status, final SwipeState ptrIndicator) {
        // Pull progress from the swipe indicator, passed unchanged to the animation on each
        // position change.
        float percent = ptrIndicator.getProgress();
        mLoadingAnimationView.onPullImpl(percent);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mLoadingAnimationView.refreshingImpl();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mLoadingAnimationView.resetImpl();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mLoadingAnimationView.pullToRefreshImpl();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mLoadingAnimationView.resetImpl();
    }
}
