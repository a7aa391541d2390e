/*
 * A horizontal RecyclerView that keeps paging state in a PagingHelper and drives a load-more
 * footer through a LoadMoreAdapter. The load-more flag lives in three places: this view, the
 * adapter and the pager. setLoadMoreEnable always changes all three together. The load-more
 * methods need a LoadMoreAdapter set through setAdapter first, or getLoadMoreAdapter throws.
 */
package com.quanoto.framework.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quanoto.framework.ui.recyclerview.footer.LoadMoreFooter;

/**
 * A RecyclerView class which provides : <br/>
 * 1.paging param - {@link #pager} <br/>
 * 2.loadMore logic, and it's relative API - {@link #finishLoadMore}, {@link #getLoadMoreAdapter},
 * {@link #setLoadMoreEnable},{@link #setOnEndOfListListener} and {@link #startLoadMore}<br/>
 */

public class HorizontalRecyclerView extends RecyclerView {

	/**
	 * Created only outside edit mode, so it stays null in the layout editor; setPageNo and
	 * setPageSize forward to it.
	 */
	public PagingHelper pager;

	private LoadMoreFooter loadMoreFooter;
	private boolean loadMoreEnabled = false;

	public HorizontalRecyclerView(Context context) {
		this(context, null);
	}

	public HorizontalRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

			pager = new PagingHelper();
			a(pager);
		}
	}

	/**
	 * Every load-more method relies on this check: it throws NullPointerException when no adapter
	 * is set, and UnsupportedOperationException for any other adapter type.
	 */
	private LoadMoreAdapter getLoadMoreAdapter() {
		RecyclerView.Adapter adapter = getAdapter();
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
	 * Turns on load more in the view, the adapter and the pager before showing the footer, then
	 * puts the footer into state 0 if one was attached.
	 */
	public final void startLoadMore() {
		setLoadMoreEnable(true);
		getLoadMoreAdapter().showLoadMoreFooter();
		if (loadMoreFooter != null) {
			loadMoreFooter.setState(0);
		}
	}

	/**
	 * The flag guard makes repeated calls do nothing after the first one, so a second call does
	 * not even touch the adapter.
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

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		// A footer is attached only when the current layout manager is a horizontal
		// LinearLayoutManager, as the constructor sets up. Otherwise loadMoreFooter keeps whatever
		// value it had before.
		if(adapter instanceof LoadMoreAdapter) {
			LayoutManager layoutManager = getLayoutManager();
			if(layoutManager instanceof LinearLayoutManager) {
				int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
				if(orientation == LinearLayoutManager.HORIZONTAL) {
					loadMoreFooter = new LoadMoreFooter(getContext(), (byte) 0);
					((LoadMoreAdapter) adapter).setLoadMoreFooter(loadMoreFooter);
				}
			}
		}
	}

	public void setLoadMoreEnable(final boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
		getLoadMoreAdapter().loadMoreEnabled = loadMoreEnabled;
		pager.setLoadMoreEnable(loadMoreEnabled);
	}

	/**
	 * A non-null listener also switches load more on. A null listener is just handed to the pager,
	 * and the load-more flags stay as they are.
	 */
	public void setOnEndOfListListener(PagingHelper.OnEndOfListListener onEndOfListListener) {
		if (onEndOfListListener != null) {
			setLoadMoreEnable(true);
		}
		pager.setOnEndOfListListener(onEndOfListListener);
	}

	public void setPageNo(int pageNo) {
		pager.setPageNo(pageNo);
	}

	public void setPageSize(int pageSize) {
		pager.setPageSize(pageSize);
	}
}
