/*
 * Pull-to-refresh indicator that plays a loading animation: onUIRefreshPrepare shows and starts
 * it, and onUIRefreshComplete stops it after a short delay. It hands itself out through
 * getRefreshView, and the begin, reset and position-change callbacks leave it untouched.
 */
package com.quanoto.base.ui.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.base.ui.loading.LoadingAnimationView;
import com.quanoto.base.ui.ptr.PtrFrameLayout;

import swipe2.SwipeState;

public class RefreshLoadingLayout extends FrameLayout implements RefreshView {
    protected LoadingAnimationView mLoadingAnimationView;

    public RefreshLoadingLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_loading_footer, this, true);
        mLoadingAnimationView = (LoadingAnimationView) findViewById(R.id.loading_view);
        // Existing params must be FrameLayout.LayoutParams or the cast throws; when none exist
        // yet, match-width, wrap-height params are created.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
        }
        // Bottom gravity pins the view to the lower edge when its parent is a FrameLayout using
        // these params.
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public View getRefreshView() {
        return this;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        stopLoadingAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        startLoadingAnimation();
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, SwipeState swipeState) {

    }

    private void startLoadingAnimation(){
        if (mLoadingAnimationView != null) {
            // Made visible here; stopping does not hide it again.
            mLoadingAnimationView.setVisibility(VISIBLE);
            mLoadingAnimationView.startAnimation();
        }
    }

    public void stopLoadingAnimation(){
        // The stop is posted 500 ms later, so the animation stays on screen briefly after the
        // refresh finishes; the null check covers a missing loading_view in the layout.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingAnimationView != null) {
                    mLoadingAnimationView.stopAnimation();
                }
            }
        }, 500);
    }
}
