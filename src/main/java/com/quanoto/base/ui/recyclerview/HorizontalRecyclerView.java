/*
 * Horizontal list that can load more items at its end. Construction installs a horizontal
 * LinearLayoutManagerWrapper and a LoadMoreScrollListener, and setAdapter attaches a horizontal
 * LoadMoreFooterView when the adapter is a LoadMoreAdapter. The load-more calls keep one enabled
 * flag in step across this view, the adapter and the listener. The adapter must therefore be a
 * LoadMoreAdapter before any of them runs, or checkAdapter throws UnsupportedOperationException.
 */
package com.quanoto.base.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.widget.LoadMoreFooterView;

import ui.decoration.LoadMoreAdapter;

/**
 * 横向的RecyclerView
 */
public class HorizontalRecyclerView extends BaseSafetyRecyclerView {

    private LoadMoreFooterView mLoadMoreFooterView;
    private LoadMoreScrollListener mRecyclerOnScrollListener;
    private boolean mLoadMoreEnable = false;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor nothing is installed, so mRecyclerOnScrollListener stays null
        // there.
        if (isInEditMode()) {
            return;
        }

        setLayoutManager(new LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL, false));
        mRecyclerOnScrollListener = new LoadMoreScrollListener();
        addOnScrollListener(mRecyclerOnScrollListener);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoadMoreAdapter) {
            LayoutManager layoutManager = getLayoutManager();
            // The footer is built only while the layout manager is a horizontal
            // LinearLayoutManager, which is what initView installs; otherwise mLoadMoreFooterView
            // may stay null, hence the null checks below.
            if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                mLoadMoreFooterView = new LoadMoreFooterView(getContext(), LinearLayoutManager.HORIZONTAL);
                ((LoadMoreAdapter) adapter).setFooterView(mLoadMoreFooterView);
            }
        }
    }

    public void showLoadMoreView() {
        // Enabling runs checkAdapter first, so a wrong adapter throws before the footer is
        // touched.
        setLoadMoreEnable(true);

        ((LoadMoreAdapter) checkAdapter()).showFooter();
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.show(LoadMoreFooterView.LOAD_MORE);
        }
    }

    public void hideLoadMoreView() {
        // Already disabled: return without touching the adapter, so repeated hides do nothing.
        if (!mLoadMoreEnable) {
            return;
        }

        setLoadMoreEnable(false);

        ((LoadMoreAdapter) checkAdapter()).hideFooter();
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.hide();
        }
    }

    public void loadComplete() {
        loadComplete(true);
    }

    /**
     * Clears the listener's loading flag; with hasNewData false it also steps pageNo back by one,
     * so the next trigger requests the same page again.
     */
    public void loadComplete(boolean hasNewData) {
        mRecyclerOnScrollListener.onLoadFinished(hasNewData);
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        ((LoadMoreAdapter) checkAdapter()).loadMoreEnabled = loadMoreEnable;
        mRecyclerOnScrollListener.loadMoreEnabled = loadMoreEnable;
    }

    public void setOnEndOfListListener(LoadMoreScrollListener.OnEndOfListListener onEndOfListListener) {
        // A null listener leaves the current enable state as it is.
        if (onEndOfListListener != null) {
            setLoadMoreEnable(true);
        }
    }

    public void setPageNo(int pageNo) {
        mRecyclerOnScrollListener.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        mRecyclerOnScrollListener.pageSize = pageSize;
    }

    private RecyclerView.Adapter checkAdapter() {
        RecyclerView.Adapter adapter = getAdapter();
        if (!(adapter instanceof LoadMoreAdapter)) {
            throw new UnsupportedOperationException("To use this function, the adapter must be a subclass of '"
                    + LoadMoreAdapter.class.getSimpleName() + "'");
        }
        return adapter;
    }

}
