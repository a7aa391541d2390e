package com.quanoto.modules.brick.base.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.api.RefreshLayout;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.net.LoadingView;

import app.util.ToastUtils;

/**
 * A fragment built in fixed steps: onCreateView inflates inflateLayoutId() (kept as the root
 * view), and onViewCreated calls initPresenter(), bindView() and initData(), in that order.
 * Views passed to bindClickEvent report their clicks to onSingleClick, at most one within
 * CLICK_INTERVAL_MS.
 */
public class BaseCompatFragment extends BaseFragment {
    /**
     * Clicks closer together than this, on any bound view, count as one.
     */
    public static final long CLICK_INTERVAL_MS = 500L;

    /**
     * The view made from inflateLayoutId(); null before onCreateView and after onDestroyView.
     */
    protected View mRootView;
    private long mLastClickTime;

    private final View.OnClickListener mSingleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - mLastClickTime < CLICK_INTERVAL_MS) {
                return;
            }
            mLastClickTime = now;
            onSingleClick(v);
        }
    };

    /**
     * The layout of this fragment; 0 inflates none and leaves the view to onCreateView.
     */
    public int inflateLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = inflateLayoutId();
        if (layoutId != 0) {
            mRootView = inflater.inflate(layoutId, container, false);
            return mRootView;
        }
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initPresenter();
        bindView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    public View getMRootView() {
        return mRootView;
    }

    protected void initPresenter() {
    }

    /**
     * Finds and sets up the views, once the root view exists.
     */
    protected void bindView() {
    }

    /**
     * Loads what the fragment shows; runs after bindView, and again wherever a subclass reloads.
     */
    protected void initData() {
    }

    protected LoadingView getLoadingView() {
        return mLoadingView;
    }

    /**
     * Sends the view's clicks to onSingleClick.
     */
    public void bindClickEvent(View view) {
        if (view != null) {
            view.setOnClickListener(mSingleClickListener);
        }
    }

    /**
     * A click on a view bound with bindClickEvent.
     */
    public void onSingleClick(View view) {
    }

    /**
     * The page's pull-to-refresh layout; none by default: a page that has one returns it.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return null;
    }

    /**
     * Whether the page loads more data page by page; off by default.
     */
    public boolean enableLoadMore() {
        return false;
    }

    /**
     * The refresh layout asks for the next page.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * Shows the message as a toast while the fragment is attached; an empty message shows nothing.
     */
    public void showMsg(String msg) {
        if (!TextUtils.isEmpty(msg) && getContext() != null) {
            ToastUtils.show(getContext(), msg);
        }
    }
}
