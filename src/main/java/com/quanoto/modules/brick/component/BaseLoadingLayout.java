/*
 * Wraps a content view in a FrameLayout together with a LoadingView overlay that covers the
 * loading, empty, no-network, rate-limited and error states. Construction inflates a shared layout
 * and finds the overlay. If the subclass returns a nonzero layout id from createContentLayout,
 * that layout is inflated through a ViewStub and kept as the typed content. Each state method sets
 * the overlay's translucent or non-translucent mode first and then the state, and endLoading hides
 * the overlay entirely.
 */
package com.quanoto.modules.brick.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.net.LoadingView;

/**
 * 配合 LoadingView 提供一个根布局
 * 1. 自己实现 createContentLayout 方法
 * */
public abstract class BaseLoadingLayout<T extends View> extends FrameLayout implements LoadingView2 {
    /**
     * Looked up in the inflated layout; the null checks in the methods below cover a layout that
     * lacks this id.
     */
    private LoadingView mLoadingView;

    private T mContent;

    public BaseLoadingLayout(Context context) {
        super(context);
        init();
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the overlay and content exist before any state method can
     * be used.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.page_base_loading_layout, this);
        mLoadingView = findViewById(R.id.loading_view);
        // createContentLayout runs during construction, before subclass field initializers, so its
        // answer should not depend on subclass fields; returning 0 skips the stub and leaves
        // getView returning null.
        if (createContentLayout() != 0) {
            ViewStub viewStub = findViewById(R.id.loading_stub);
            viewStub.setLayoutResource(createContentLayout());
            // Unchecked cast: T has to match the root view of the returned layout, or the mismatch
            // surfaces as a ClassCastException where getView's result is used.
            mContent = (T) viewStub.inflate();
        }
    }

    public abstract int createContentLayout();

    public T getView() {
        return mContent;
    }

    public boolean isLoading() {
        // Reports false when there is no overlay.
        return mLoadingView == null ? false : mLoadingView.isLoading;
    }

    @Override
    public void endLoading() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
    }

    public void setLoadingNoNetworkListener(LoadingView.NetWrongRefreshListener loadingNoNetworkListener) {
        if (mLoadingView != null) {
            mLoadingView.setOnNetWrongRefreshListener(loadingNoNetworkListener);
        }
    }

    public void setEmptyView(View view) {
        if (view != null) {
            mLoadingView.setEmptyView(view);
        }
    }

    public void showCurrentLimiting() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.currentLimitingShow();
        }
    }

    public void showEmpty() {
        mLoadingView.emptyShow();
    }

    @Override
    public void showLoadingNoNetwork() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.noNetworkShow();
        }
    }

    @Override
    public void showLoadingNoTranslate() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.loadingShow();
        }
    }

    @Override
    public void showLoadingTranslate() {
        if (mLoadingView != null) {
            // Only this variant puts the overlay in translucent mode before showing the loading
            // state; all other state methods use the non-translucent mode.
            mLoadingView.setLoadingTransLate();
            mLoadingView.loadingShow();
        }
    }

    public void showNetError(int errCode) {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.showNetError(errCode);
        }
    }
}
