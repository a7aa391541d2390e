/*
 * Wraps a BaseRecyclerView in a pull-to-refresh layout that also switches between content, empty,
 * error and no-network views, and drives paged loading. A pull sets the scroll listener back to
 * page 1, re-arms load-more and calls the OnRefreshListener2, while reaching the list end makes
 * the scroll listener call the OnEndOfListListener with the next page number. Callers report each
 * finished load through loadComplete, which ends the refresh, clears the listener's loading flag
 * and picks the state view. Adapter data changes also re-pick that view through a registered
 * observer. The load-more methods need a BaseMultiViewTypeRecyclerAdapter to be set first, or they
 * throw.
 */
package com.quanoto.base.ui.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.ptr.PtrWithStateViewLayout;
import com.quanoto.base.ui.recyclerview.widget.LoadMoreFooterView;
import com.quanoto.common.utils.NetworkUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PtrRecyclerView extends PtrWithStateViewLayout {
    protected BaseRecyclerView mRecyclerView;
    /**
     * Mirrors the load-more flag pushed to the adapter and scroll listener; showNoMoreData turns
     * off only the listener's copy, so this stays true and a later pull can re-arm paging.
     */
    private boolean mLoadMoreEnable = false;
    private RecyclerOnScrollListenerImpl mRecyclerOnScrollListener;
    private LoadMoreFooterView mLoadMoreFooterView;
    private OnRefreshListener2 mOnRefreshListener;
    /**
     * Every adapter change re-runs the view choice as a success, so an emptied list shows the
     * empty view and a filled one shows the list, while a missing network still shows the
     * no-network view.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            super.onChanged();
            PtrRecyclerView.this.updateViews();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            PtrRecyclerView.this.updateViews();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            PtrRecyclerView.this.updateViews();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            PtrRecyclerView.this.updateViews();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            PtrRecyclerView.this.updateViews();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            PtrRecyclerView.this.updateViews();
        }
    };

    public interface OnRefreshListener2 {
        void onRefresh();
    }

    static {
        ReportUtil.addClassCallTime(-269202221);
    }

    public PtrRecyclerView(Context context) {
        this(context, null);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView(context);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BaseRecyclerView);
        ta.recycle();
    }

    /**
     * In the layout editor nothing is built, so mRecyclerView and the scroll listener stay null
     * there.
     */
    private void initView(Context context) {
        if (!isInEditMode()) {
            this.mRecyclerView = new BaseRecyclerView(context);
            setContentView(this.mRecyclerView);
            // The byte argument is ignored by the listener; it starts on page 1 with a page size
            // of 10.
            this.mRecyclerOnScrollListener = new RecyclerOnScrollListenerImpl((byte) 0);
            this.mRecyclerView.addOnScrollListener(this.mRecyclerOnScrollListener);
            disableWhenHorizontalMove(true);
            setKeepHeaderWhenRefresh(true);
            setEnabledNextPtrAtOnce(true);
            setPtrHandler(new com.quanoto.base.ui.ptr.PtrRefreshHandler() {
                @Override
                public final boolean canRefresh(View frame) {
                    // A pull may start a refresh only while the list reports a vertical offset of
                    // 0, that is, while it sits at its top.
                    return PtrRecyclerView.this.mRecyclerView.getVerticalOffset() == 0;
                }

                @Override
                public final void onRefresh() {
                    // Page 1 here means the next end-of-list callback asks for page 2.
                    PtrRecyclerView.this.mRecyclerOnScrollListener.setPageNo(1);
                    PtrRecyclerView.this.resetLoadMoreView();
                    if (PtrRecyclerView.this.mOnRefreshListener != null) {
                        PtrRecyclerView.this.mOnRefreshListener.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter
     * drives updateViews.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = this.mRecyclerView.getAdapter();
        if (oldAdapter != null) {
            try {
                oldAdapter.unregisterAdapterDataObserver(this.mAdapterDataObserver);
            } catch (IllegalStateException ignored) {
                // The previous adapter was set elsewhere and never had this observer.
            }
        }
        this.mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.mAdapterDataObserver);
        }
        // Only the multi-view-type adapter gets a footer; a LinearLayoutManager with orientation 0
        // (horizontal) gets the footer built with the extra 0 argument, any other layout manager
        // gets the default one.
        if (adapter instanceof BaseMultiViewTypeRecyclerAdapter) {
            RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager(this.mRecyclerView.getContext());
            if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getOrientation() == 0) {
                this.mLoadMoreFooterView = new LoadMoreFooterView(this.mRecyclerView.getContext(), 0);
            } else {
                this.mLoadMoreFooterView = new LoadMoreFooterView(this.mRecyclerView.getContext());
            }
            ((BaseMultiViewTypeRecyclerAdapter) adapter).setLoadMoreView(this.mLoadMoreFooterView);
        }
    }

    /**
     * Turns load-more on before storing the listener, so this throws unless a
     * BaseMultiViewTypeRecyclerAdapter is already set.
     */
    public void setOnEndOfListListener(RecyclerOnScrollListenerImpl.OnEndOfListListener endOfListListener) {
        setLoadMoreEnable(true);
        this.mRecyclerOnScrollListener.setOnEndOfListListener(endOfListListener);
    }

    public void setPageNo(int pageNo) {
        this.mRecyclerOnScrollListener.setPageNo(pageNo);
    }

    public void setPageSize(int pageSize) {
        this.mRecyclerOnScrollListener.setPageSize(pageSize);
    }

    public void setOnRefreshListener(OnRefreshListener2 mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    public RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    /**
     * Picks one state view in priority order: no network, then failure, then empty, then the list.
     * A plain adapter is judged empty by the layout manager's item count, a
     * BaseMultiViewTypeRecyclerAdapter by its getDataCount.
     */
    private void updateViews(boolean succeed) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNetworkView();
        } else if (!succeed) {
            showErrorView();
        } else {
            RecyclerView.Adapter adapter = this.mRecyclerView.getAdapter();
            if (!(adapter instanceof BaseMultiViewTypeRecyclerAdapter)) {
                if (this.mRecyclerView.getLayoutManager().getItemCount() == 0) {
                    showEmptyView();
                } else {
                    showRecyclerView();
                }
            } else if (((BaseMultiViewTypeRecyclerAdapter) adapter).getDataCount() == 0) {
                showEmptyView();
            } else {
                showRecyclerView();
            }
        }
    }

    private void showRecyclerView() {
        showContentView();
    }

    private void updateViews() {
        updateViews(true);
    }

    @Override
    public void loadComplete() {
        loadComplete(true);
    }

    /**
     * Ends the pull animation first, then clears the listener's loading flag; a failure also steps
     * its page number back by one so the same page is asked for again.
     */
    public void loadComplete(boolean success) {
        refreshComplete();
        this.mRecyclerOnScrollListener.loadComplete(success);
        updateViews(success);
    }

    /**
     * Does nothing unless load-more is on; it keeps the footer shown in its other state and stops
     * the scroll listener from asking for more pages, while mLoadMoreEnable stays true.
     */
    public void showNoMoreData() {
        if (this.mLoadMoreEnable) {
            ((BaseMultiViewTypeRecyclerAdapter) checkAdapter()).showLoadMoreView();
            if (this.mLoadMoreFooterView != null) {
                this.mLoadMoreFooterView.show(1);
            }
            this.mRecyclerOnScrollListener.setLoadMoreEnable(false);
        }
    }

    /**
     * Turns load-more fully on again, in the adapter and the scroll listener, before showing the
     * footer.
     */
    public void showLoadMoreView() {
        setLoadMoreEnable(true);
        ((BaseMultiViewTypeRecyclerAdapter) checkAdapter()).showLoadMoreView();
        if (this.mLoadMoreFooterView != null) {
            this.mLoadMoreFooterView.show(0);
        }
    }

    /**
     * Unlike showNoMoreData this clears mLoadMoreEnable, so a later pull does not re-arm paging.
     */
    public void hideLoadMoreView() {
        if (this.mLoadMoreEnable) {
            setLoadMoreEnable(false);
            ((BaseMultiViewTypeRecyclerAdapter) checkAdapter()).hideLoadMoreView();
            if (this.mLoadMoreFooterView != null) {
                this.mLoadMoreFooterView.hide();
            }
        }
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.mLoadMoreEnable = loadMoreEnable;
        ((BaseMultiViewTypeRecyclerAdapter) checkAdapter()).setLoadMoreEnable(loadMoreEnable);
        this.mRecyclerOnScrollListener.setLoadMoreEnable(loadMoreEnable);
    }

    /**
     * Runs on each pull and undoes showNoMoreData by re-enabling the scroll trigger and the
     * adapter's flag, but only if load-more was on.
     */
    private void resetLoadMoreView() {
        if (this.mLoadMoreEnable) {
            RecyclerView.Adapter adapter = checkAdapter();
            this.mRecyclerOnScrollListener.setLoadMoreEnable(true);
            ((BaseMultiViewTypeRecyclerAdapter) adapter).mLoadMoreEnable = true;
        }
    }

    /**
     * Guards every load-more method: throws NullPointerException with no adapter and
     * UnsupportedOperationException for any adapter that is not a
     * BaseMultiViewTypeRecyclerAdapter.
     */
    private RecyclerView.Adapter checkAdapter() {
        RecyclerView.Adapter adapter = this.mRecyclerView.getAdapter();
        if (adapter == null) {
            throw new NullPointerException();
        } else if (!(adapter instanceof BaseMultiViewTypeRecyclerAdapter)) {
            throw new UnsupportedOperationException("To use this function, the adapter must be a subclass of '" + BaseMultiViewTypeRecyclerAdapter.class.getSimpleName() + "'");
        } else {
            return adapter;
        }
    }
}
