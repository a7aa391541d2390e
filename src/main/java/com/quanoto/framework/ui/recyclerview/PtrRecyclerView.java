/*
 * A pull-to-refresh layout wrapping a BaseRecyclerView that switches between no-network, error,
 * empty and content views and runs paging and load more through a PagingHelper and a
 * LoadMoreAdapter. A pull starts a refresh only when the list is scrolled to the top.
 * onRefreshBegin then resets the pager to page 1, restores load more if it was on, and calls the
 * refresh listener. The caller reports the outcome through performRefreshComplete, which closes
 * the header, informs the pager and picks the state view. Adapter data changes reach the same
 * state logic through an observer that setAdapter moves between adapters.
 */
package com.quanoto.framework.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.quanoto.R;
import com.quanoto.framework.ui.ptr.PtrConfig;
import com.quanoto.framework.ui.ptr.PtrHandler;
import com.quanoto.framework.ui.ptr.PtrWithStateViewLayout;
import com.quanoto.framework.ui.recyclerview.footer.LoadMoreFooter;
import com.quanoto.common.utils.NetworkUtils;

/**
 * A RecyclerView class which provides : <br/>
 * 1.View states show up feature (from {@link PtrWithStateViewLayout}) <br/>
 * 2.paging param - {@link com.quanoto.framework.ui.recyclerview.PtrRecyclerView#pager} <br/>
 * 3.loadMore logic, and it's relative API - {@link #attachRetryListeners}, {@link #finishLoadMore}, {@link #getLoadMoreAdapter},
 * {@link #setLoadMoreEnable},{@link #setOnEndOfListListener} and {@link #startLoadMore}<br/>
 * 4.refresh logic, and it's relative API - {@link #performRefreshComplete}, {@link #setOnRefreshListener}
 */

public class PtrRecyclerView extends PtrWithStateViewLayout {

	/**
	 * Created in the constructor only outside edit mode, so it is null in the layout editor.
	 */
	protected BaseRecyclerView recyclerView;

	private PagingHelper pager;

	private OnRefreshListener refreshListener;

	private LoadMoreFooter loadMoreFooter;
	private boolean loadMoreEnabled = false;

	public PtrRecyclerView(Context context) {
		this(context, null);
	}

	public PtrRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The styled attributes are obtained and recycled at once; no value is read from them.
		getContext().obtainStyledAttributes(attrs, R.styleable.BaseRecyclerView).recycle();

		if (!isInEditMode()) {
			recyclerView = new BaseRecyclerView(context);
			setContentView(recyclerView);

			pager = new PagingHelper();
			recyclerView.a(pager);

			pullToRefresh = true;
			setDurationToCloseHeader(1500);
			setEnabledNextPtrAtOnce(true);
			setPtrHandler(new PtrHandler() {
				@Override
				public boolean canRefresh() {
					// Refresh is allowed only at offset 0. After scrolling down even one pixel,
					// pulling does not start a refresh.
					return recyclerView.getVerticalOffset() == 0;
				}

				@Override
				public void onRefreshBegin() {
					// The page is reset before the listener runs, so the listener loads page 1.
					// Only the pager and adapter flags are restored here. This undoes
					// attachRetryListeners, which turned the pager's flag off while the view's
					// flag stayed true.
					pager.setPageNo(1);
					if (loadMoreEnabled) {
						RecyclerView.Adapter adapter = getLoadMoreAdapter();
						pager.setLoadMoreEnable(true);
						((LoadMoreAdapter) adapter).loadMoreEnabled = true;
					}

					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
			});
		}
	}

	/**
	 * Every change notice is treated as successful data, so the view is re-sorted into empty or
	 * content. A missing network still takes priority.
	 */
	private RecyclerView.AdapterDataObserver dataObserver= new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			updateViewState(true);
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			super.onItemRangeChanged(positionStart, itemCount);
			updateViewState(true);
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
			super.onItemRangeChanged(positionStart, itemCount, payload);
			updateViewState(true);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			super.onItemRangeInserted(positionStart, itemCount);
			updateViewState(true);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			super.onItemRangeRemoved(positionStart, itemCount);
			updateViewState(true);
		}
	};

	/**
	 * The checks run in a fixed order: network first, then the success flag, then emptiness. For
	 * example, with the network up, isDataSuc true and a LoadMoreAdapter whose getDataCount() is
	 * 0, the empty view is shown.
	 */
	private void updateViewState(boolean isDataSuc) {
		if(!NetworkUtils.isNetworkAvailable()) {
			showNoNetworkView();
		} else if(!isDataSuc) {
			showErrorView();
		} else {
			RecyclerView.Adapter adapter = recyclerView.getAdapter();
			if(adapter instanceof LoadMoreAdapter) {
				if (((LoadMoreAdapter) adapter).getDataCount() == 0) {
					showEmptyView();
				} else {
					showContentView();
				}
			} else {
				// For adapters that are not LoadMoreAdapter, a zero from the layout manager's getItemCount()
				// counts as empty.
				if(recyclerView.getLayoutManager().getItemCount() == 0) {
					showEmptyView();
				} else {
					showContentView();
				}
			}
		}
	}

	/**
	 * The same precondition as the load-more methods: an adapter must be set, and it must be a
	 * LoadMoreAdapter.
	 */
	private LoadMoreAdapter getLoadMoreAdapter() {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if(adapter == null) {
			throw new NullPointerException();
		}
		if (!(adapter instanceof LoadMoreAdapter)) {
			throw new UnsupportedOperationException("To use this function, the adapter must be a subclass of '"
					+ LoadMoreAdapter.class.getSimpleName() + "'");
		}
		return (LoadMoreAdapter)adapter;
	}

	/**
	 * Call this method to refresh the complete state after a network action is
	 * finished.
	 *
	 * @param isDataSuc Tell the layout whether data is successful, in case you need show
	 *                  no data load again view, if isDataSuc is false, we will automatically show
	 *                  load again request view for you.
	 */
	public final void performRefreshComplete(boolean isDataSuc) {
		if (PtrConfig.DEBUG) {
			Log.i("DebugLog", "refreshComplete");
		}
		if (refreshCompleteHook != null) {
			refreshCompleteHook.state = 0;
		}
		// The header stays up for at least loadingMinTime. With a minimum of 1000 and 300 elapsed,
		// the delay is 700 and completion is posted. With 1200 elapsed, the delay is -200 and
		// completion runs at once.
		int delay = (int) (loadingMinTime - (System.currentTimeMillis() - loadingStartTime));
		if (delay <= 0) {
			super.doRefreshComplete();
		} else {
			postDelayed(performRefreshCompleteRunnable, delay);
			if (PtrConfig.DEBUG) {
				String.format("performRefreshComplete after delay: %s", delay);
			}
		}
		// The pager and the state view are updated right away, even when closing the header is
		// delayed.
		pager.onLoadComplete(isDataSuc);
		updateViewState(isDataSuc);
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * The footer is shown in state 1 and only the pager stops loading more. The view and adapter
	 * flags stay true, so a later refresh or startLoadMore turns paging back on.
	 */
	public final void attachRetryListeners() {
		if (loadMoreEnabled) {
			getLoadMoreAdapter().showLoadMoreFooter();
			if (loadMoreFooter != null) {
				loadMoreFooter.setState(1);
			}
			pager.setLoadMoreEnable(false);
		}
	}

	public final void startLoadMore() {
		setLoadMoreEnable(true);
		getLoadMoreAdapter().showLoadMoreFooter();
		if (loadMoreFooter != null) {
			loadMoreFooter.setState(0);
		}
	}

	/**
	 * Guarded by the view's flag, so calls made while load more is already off do nothing.
	 */
	public final void finishLoadMore() {
		if(loadMoreEnabled) {
			setLoadMoreEnable(false);
			getLoadMoreAdapter().hideLoadMoreFooter();
			if (loadMoreFooter != null) {
				loadMoreFooter.reset();
			}
		}
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		// dataObserver moves from the old adapter to the new one, so it is registered only once.
		RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();
		if(oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(dataObserver);
		}
		recyclerView.setAdapter(adapter);

		if(adapter != null) {
			adapter.a(dataObserver);
		}

		if(adapter instanceof LoadMoreAdapter) {
			RecyclerView.LayoutManager defaultLayoutManager = BaseRecyclerView.createDefaultLayoutManager(recyclerView.getContext());
			if(defaultLayoutManager instanceof LinearLayoutManager) {
				int orientation = ((LinearLayoutManager) defaultLayoutManager).getOrientation();
				if(orientation == LinearLayoutManager.HORIZONTAL) {
					((LoadMoreAdapter) adapter).setLoadMoreFooter(new LoadMoreFooter(recyclerView.getContext(), (byte) 0));
				}
			}
			// This footer, the last one handed to the adapter, is the one that startLoadMore,
			// finishLoadMore and attachRetryListeners update.
			loadMoreFooter = new LoadMoreFooter(recyclerView.getContext());
			((LoadMoreAdapter) adapter).setLoadMoreFooter(loadMoreFooter);
		}
	}

	/**
	 * Keeps the view, adapter and pager flags in step. It throws if the adapter is missing or is
	 * not a LoadMoreAdapter.
	 */
	public void setLoadMoreEnable(final boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
		getLoadMoreAdapter().loadMoreEnabled = loadMoreEnabled;
		pager.setLoadMoreEnable(loadMoreEnabled);
	}

	public void setOnEndOfListListener(PagingHelper.OnEndOfListListener onEndOfListListener) {
		// Load more is switched on whatever listener is passed, including null.
		setLoadMoreEnable(true);
		pager.setOnEndOfListListener(onEndOfListListener);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
	}

	public void setPageNo(int pageNo) {
		pager.setPageNo(pageNo);
	}

	public void setPageSize(int pageSize) {
		pager.setPageSize(pageSize);
	}

	/**
	 *  The refresh listener which is used to notify that this view started refreshing.
	 */
	public interface OnRefreshListener {
		/**
		 * Called from onRefreshBegin after the pager has been reset to page 1.
		 */
		void onRefresh();
	}

}
