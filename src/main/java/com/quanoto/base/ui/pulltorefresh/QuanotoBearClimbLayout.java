package com.quanoto.base.ui.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.quanoto.base.ui.loading.BaseRefreshLayout;
import com.quanoto.base.ui.loading.QuanotoClimbView;

/**
 * Loading layout whose pull, refresh, release and reset states all pass straight to the climb
 * animation view.
 */
@SuppressLint("ViewConstructor")
public class QuanotoBearClimbLayout extends LoadingLayout {

    private static final String TAG = "QuanotoBearClimbLayout";

    /**
     * Constructor
     *
     * @param context     Context to create view with
     * @param mode        Mode to set LoadingLayout to
     * @param orientation Orientation to set LoadingLayout
     * @param attrs       TypeArray of XML Attributes
     */
    public QuanotoBearClimbLayout(Context context, PullToRefreshBase.Mode mode,
                                PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);
    }

    @Override
    public int getDefaultDrawableResId() {
        return 2131231977;
    }

    @Override
    public BaseRefreshLayout getLoadingAnimationView() {
        // Returns a new QuanotoClimbView on each call rather than a cached one.
        return new QuanotoClimbView(getContext());
    }

    /**
     * The supplied drawable is not applied; nothing in this layout uses it.
     */
    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    public void onPullImpl(float scaleOfLayout) {
        mLoadingAnimationView.onPullImpl(scaleOfLayout);
    }

    @Override
    public void pullToRefreshImpl() {
        mLoadingAnimationView.pullToRefreshImpl();
    }

    @Override
    public void refreshingImpl() {
        mLoadingAnimationView.refreshingImpl();
    }

    @Override
    public void releaseToRefreshImpl() {
        mLoadingAnimationView.releaseToRefreshImpl();
    }

    @Override
    public void resetImpl() {
        mLoadingAnimationView.resetImpl();
    }

    @Override
    public long getResidueTime() {
        // Remaining time is whatever the animation view reports, not computed here.
        return mLoadingAnimationView.getResidueTime();
    }
}
