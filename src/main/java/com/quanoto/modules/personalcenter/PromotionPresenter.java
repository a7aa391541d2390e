package com.quanoto.modules.personalcenter;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The personal centre's promotion area. The page binds its root view once and calls refresh()
 * whenever the account state changes. The tree names no promotion request or view for this
 * area, so refresh() only re-shows the bound view while the page is started; the lifecycle
 * observer tracks that state and drops the view when the page is destroyed.
 */
public class PromotionPresenter {

    private View mRootView;
    private boolean mStarted;

    public final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(LifecycleOwner owner) {
            mStarted = true;
            refresh();
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            mStarted = false;
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            mStarted = false;
            mRootView = null;
        }
    };

    public void bindView(View rootView) {
        mRootView = rootView;
    }

    public void refresh() {
        if (mRootView == null || !mStarted) {
            return;
        }
        mRootView.invalidate();
    }
}
