/*
 * Footer view for a pull-to-load-more layout that spins an icon while loading and shows a text
 * view once no more data remains. The layout calls the RefreshFooter callbacks, which drop their
 * RefreshLayout arguments and forward to the single-argument hooks onStateChanged, onMoving,
 * onReleased and onFinish. A Loading state builds and starts a rotation animator held in
 * mValueAnimator. A None state, the no-more-data flag and detaching from the window each end and
 * release it through clearAnim.
 */
package com.bradelor.refresh.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelor.refresh.constant.RefreshState;
import com.bradelor.refresh.internal.InternalAbstract;

import com.bradelor.refresh.api.RefreshFooter;
import com.bradelor.refresh.api.RefreshLayout;

public class QuanotoBearFooter extends InternalAbstract implements RefreshFooter {
    private ImageView mFooterLoadingIv;
    private TextView mFooterLoadingTv;
    /**
     * Set when onStateChanged starts a spin; clearAnim resets it to null.
     */
    private ValueAnimator mValueAnimator;

    public QuanotoBearFooter(Context context) {
        this(context, null);
    }

    public QuanotoBearFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoBearFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout as its children, so the two lookups
        // below find their views.
        View.inflate(getContext(), R.layout.home_footer_loading, this);
        mFooterLoadingIv = findViewById(R.id.iv_footer_loading);
        mFooterLoadingTv = findViewById(R.id.tv_footer_loading);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return onFinish();
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
        onReleased();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState
            oldState, RefreshState newState) {
        onStateChanged(newState);
    }

    @Override
    public void onMoving(boolean isDragging, float percent,
                         int offset, int height, int extendHeight) {
        super.onMoving(isDragging, percent, offset, height, extendHeight);
        // Only the offset is forwarded, to a hook that does nothing here.
        onMoving(offset);
    }

    public void onMoving(int offSet) {

    }

    public void onStateChanged(RefreshState newState) {
        if (newState == RefreshState.Loading) {
            mFooterLoadingIv.setVisibility(VISIBLE);
            mFooterLoadingTv.setVisibility(GONE);
            // endless spin of the loading icon
            mValueAnimator = ValueAnimator
                    .ofFloat(0, 359);
            // Each cycle sweeps 0 to 359 degrees in 600 ms at constant speed, about 1.67 turns per
            // second.
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setDuration(600);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                mFooterLoadingIv.setRotation(value);
            });
            mValueAnimator.start();
        } else if (newState == RefreshState.None) {
            // Ends the spin but leaves the icon visible.
            clearAnim();
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (noMoreData) {
            mFooterLoadingIv.setVisibility(GONE);
            mFooterLoadingTv.setVisibility(VISIBLE);
            clearAnim();
        }
        // Returns false whatever the argument, and false leaves both views as they were.
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the animator stops its listener from rotating the image after the view leaves the
        // window.
        clearAnim();
    }

    public void onReleased() {

    }

    public int onFinish() {
        // Returns 0 to the layout for every finish.
        return 0;
    }

    private void clearAnim() {
        if (mValueAnimator != null) {
            mValueAnimator.end();
            mValueAnimator = null;
        }
    }
}
