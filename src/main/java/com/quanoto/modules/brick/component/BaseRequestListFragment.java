/*
 * Drives a paged, pull-to-refresh RecyclerView list on top of BaseRequestFragment's request cycle.
 * A pull calls loadNetData(true), and binding the footer while its state is 0 calls
 * loadNetData(false), so scrolling to the end pages forward by itself. beforeLoadData saves
 * mPageIndex into mPrePageIndex and picks the page to request. onResponse advances the index on a
 * valid response and restores it otherwise, and onError restores it after a failed refresh. The
 * adapter is created in onCreate, so it must exist before initView attaches it to the
 * RecyclerView. Separate in-flight flags stop a second refresh or a second load-more from being
 * issued.
 */
package com.quanoto.modules.brick.component;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.base.ui.recyclerview.HeaderFooterRecyclerAdapter;
import com.quanoto.base.ui.recyclerview.PageAdapter;
import app.recycler.GenericViewHolder;
import com.quanoto.base.util.LogUtils;
import app.util.ToastUtils;

public abstract class BaseRequestListFragment<T, D, HD> extends BaseRequestFragment<D> implements PullToRefreshBase.OnRefreshListener<RecyclerView>,
        HeaderFooterRecyclerAdapter.OnBindHeaderFooterListener<HD, Integer> {

    /**
     * Bundle key that carries mPageIndex across fragment recreation, written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String LOAD_PAGE_INDEX = "LOAD_PAGE_INDEX";
    private PageAdapter<T, HD> mAdapter;
    //当前的分页下标
    private int mPageIndex;
    //请求前的分页下标，本次响应无效时用于恢复
    private int mPrePageIndex;

    /**
     * Set only when a request was actually added, and cleared in onError or onNetResponse; a
     * refresh may still start while a load-more is in flight.
     */
    private boolean mIsLoadingMore;
    private boolean mIsLoadingRefresh;
    private PullToRefreshRecyclerView mPullToRefreshView;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPageIndex = savedInstanceState.getInt(LOAD_PAGE_INDEX);
        }
        // Registering the fragment as the bind listener is what lets footer binding trigger
        // checkToLoadMore.
        mAdapter = createAdapter();
        mAdapter.onBindHeaderFooterListener = this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LOAD_PAGE_INDEX, mPageIndex);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.h1;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPullToRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.ajv);
        mRecyclerView = mPullToRefreshView.getRefreshableView();
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);

        mPullToRefreshView.setOnRefreshListener(this);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // If no request was added, no callback will stop the pull spinner, so it is completed
        // here.
        boolean isSuc = loadNetData(true);
        if (!isSuc) {
            setRefreshCompleted();
        }
    }

    /**
     * 设置是否允许下拉刷新
     */
    protected void setEnablePullRefresh(boolean enabled){
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setPullToRefreshEnabled(enabled);
        }
    }

    public final void setRefreshCompleted() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    protected void beforeLoadData(boolean isRefresh) {
        if (getAdapter() == null) {
            return;
        }

        showProgressBar(getAdapter().isEmpty() && shouldShowProgressBeforeLoad());
        showEmptyView(false);
        showErrorView(false);

        // Example: with index 3, a refresh saves 3 and requests page 0, while a load-more keeps 3;
        // a load-more with index 0 moves it to 1.
        mPrePageIndex = mPageIndex;
        if (isRefresh) {
            mPageIndex = 0;
        } else if (mPageIndex <= 0) {
            mPageIndex = 1;
        }
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        // Rejects only a duplicate of the same kind, returning false as the caller's failure
        // signal.
        if (isRefresh && mIsLoadingRefresh || !isRefresh && mIsLoadingMore) {
            return false;
        }
        boolean isSuc = super.loadNetData(isRefresh);
        if (isSuc) {
            if (isRefresh) {
                mIsLoadingRefresh = true;
            } else {
                mIsLoadingMore = true;
            }
        } else {
            LogUtils.e(getLogTag(), "loadNetData addRequestFail, check request and net!");
        }
        return isSuc;
    }

    private void resetLoadingFlag(boolean isRefresh) {
        if (isRefresh) {
            mIsLoadingRefresh = false;
        } else {
            mIsLoadingMore = false;
        }
    }

    @Override
    public void onError(boolean isRefresh, int errorCode, String msg, Object result) {
        showProgressBar(false);
        resetLoadingFlag(isRefresh);
        if (isRefresh) {
            // Only a failed refresh rolls the index back; a failed load-more keeps it, so a retry
            // asks for the same page.
            mPageIndex = mPrePageIndex;
        }
        setRefreshCompleted();

        updateEmptyView();

        // Only negative error codes show the message as a toast.
        if (errorCode < 0) {
            ToastUtils.show(msg);
        }
        if (!isRefresh && getAdapter() != null) {
            //加载更多失败
            getAdapter().setFooterState(3);
        }
    }

    @Override
    public void onNetResponse(boolean isRefresh, D result) {
        showProgressBar(false);
        resetLoadingFlag(isRefresh);
        setRefreshCompleted();

        // Loading flags are already cleared here, so an auto load-more fired while onResponse
        // binds the footer is not blocked.
        onResponse(isRefresh, result);
    }

    protected void onResponse(boolean isRefresh, D result) {
        if (getAdapter() != null) {
            updateAdapterData(getAdapter(), result, isRefresh);
            updateFooterState(result);
            updateEmptyView();
        }

        final boolean validResponse = checkValidResponse(result);
        //针对加载分页的数据，如果本次加载是无效的请求，则重置为老的页面下标
        if (validResponse) {
            // Example: a refresh sets index 0 and a valid response makes it 1; the next load-more
            // requests 1 and moves it to 2; an invalid response returns it to the saved value.
            mPageIndex++;
        } else {
            mPageIndex = mPrePageIndex;
        }

    }

    protected void updateFooterState(D result) {
        if (getAdapter() == null) {
            return;
        }
        // Footer state 0 both shows loading and, once bound, requests the next page through
        // checkToLoadMore.
        if (supportLoadMore() && checkHasMore(result)) {
            //加载中
            getAdapter().setFooterState(0);
        } else {
            //没有更多
            getAdapter().setFooterState(null);
        }
    }

    protected void updateEmptyView() {
        if (getAdapter() != null) {
            showEmptyView(getAdapter().isEmpty());
        } else {
            // With no adapter there is nothing to list, so the error view is shown instead of the
            // empty view.
            showErrorView(true);
        }
    }

    /**
     * 是否支持加载更多
     */
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    public void onBindHeader(GenericViewHolder<HD> holder, HD data) {

    }

    @Override
    public void onBindFooter(GenericViewHolder<Integer> holder, Integer footerState) {
        // Runs each time the footer is bound, so the footer scrolling into view is the load-more
        // trigger.
        checkToLoadMore();
    }

    /**
     * 自动触发加载下一页的逻辑
     */
    private void checkToLoadMore() {
        Integer footerState = mAdapter.getFooterState();
        if (footerState != null && footerState == 0) {
            // Repeated binds while a page is loading are dropped by the mIsLoadingMore check in
            // loadNetData.
            loadNetData(false);
        }
    }

    protected abstract boolean checkValidResponse(D result);
    protected abstract PageAdapter createAdapter();
    protected abstract void updateAdapterData(PageAdapter<T, HD> adapter, D result, boolean isRefresh);
    protected abstract boolean checkHasMore(D result);

    public PageAdapter<T, HD> getAdapter() {
        return mAdapter;
    }

    public int getPageIndex() {
        return mPageIndex;
    }
}
