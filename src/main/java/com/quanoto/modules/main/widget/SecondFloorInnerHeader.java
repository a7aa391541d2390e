/*
 * Provides a pull-to-refresh header built from an inflated layout containing an image, an arc
 * progress view and a text label. The refresh layout drives it through onMoving, which fills the
 * arc as the user drags, and onStateChanged, which swaps the label and starts or stops the arc's
 * rotation. onDetachedFromWindow stops the rotation when the header leaves the window. onFinish
 * always returns 300, and onReleased does nothing.
 */
package com.quanoto.modules.main.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.progress.ArcProgress;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.constant.RefreshState;
import com.bradelor.refresh.internal.InternalAbstract;

public class SecondFloorInnerHeader extends InternalAbstract implements com.bradelor.refresh.api.RefreshHeader {
    private LinearLayout mSecondFloorHeaderLayout;
    private ImageView mSecondFloorHeaderImage;
    private ArcProgress mSecondFloorHeaderProgress;
    private TextView mSecondFloorHeaderText;
    private ValueAnimator mValueAnimator;

    public SecondFloorInnerHeader(Context context) {
        // The shorter constructors chain into the three-argument one, so init inflates the layout
        // exactly once.
        this(context, null);
    }

    public SecondFloorInnerHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondFloorInnerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.adm, this);
        mSecondFloorHeaderLayout = findViewById(R.id.deq);
        mSecondFloorHeaderImage = findViewById(R.id.der);
        mSecondFloorHeaderProgress = findViewById(R.id.des);
        mSecondFloorHeaderText = findViewById(R.id.det);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSecondFloorHeaderProgress != null) {
            // Stops the arc spinning after the header leaves the window, so its rotation does not
            // continue off screen.
            mSecondFloorHeaderProgress.endRotate();
        }
    }

    @Override
    public int onFinish(RefreshLayout quanotoRefreshLayout, boolean success) {
        // Returns the same 300 whether or not the refresh succeeded.
        return 300;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Drag updates are ignored while the arc is rotating, so they cannot overwrite its
        // progress during a refresh.
        if (mSecondFloorHeaderProgress != null && !mSecondFloorHeaderProgress.isRotating()) {
            // The drag percent is capped at 1 and scaled to 0–95, so 0.5 gives 47 and an over-pull
            // of 1.4 still gives 95.
            mSecondFloorHeaderProgress.setProgressValue((int) (Math.min(percent, 1f) * 95));
        }

    }

    @Override
    public void onStateChanged(RefreshLayout quanotoRefreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh reset the arc to 0, show the pull label and stop rotation.
        // Refreshing starts rotation with a 1000L argument. The two release states change only the
        // label, leaving the arc where the drag left it. Any other state leaves the header
        // unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mSecondFloorHeaderProgress.setProgressValue(0f);
                mSecondFloorHeaderText.setText("下拉刷新");
                mSecondFloorHeaderProgress.endRotate();
                break;
            case Refreshing:
                mSecondFloorHeaderText.setText("刷新中...");
                mSecondFloorHeaderProgress.startRotate(true, 1000L);
                break;
            case ReleaseToRefresh:
                mSecondFloorHeaderText.setText("松开刷新");
                break;
            case ReleaseToTwoLevel:
                mSecondFloorHeaderText.setText("欢迎进入考拉二楼");
                break;
        }
    }

    @Override
    public void onReleased(RefreshLayout quanotoRefreshLayout, int height, int maxDragHeight) {
    }
}
