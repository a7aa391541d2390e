/*
 * Fills PullToRefreshBase with a ListView and says when that list is at its top or bottom by
 * looking at its first and last visible child. It registers itself as the list's scroll listener,
 * so a listener given through setOnScrollListener is kept here and called after the container's
 * own handling. onScroll records whether the last item is on screen, and onScrollStateChanged
 * calls the OnEndOfListListener when scrolling stops in that state.
 */
package com.quanoto.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh container around a ListView. Besides the pull from the top, it reports the
 * end of the list (the last item in sight once scrolling stops) to an OnEndOfListListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Caller's scroll listener; it gets every event after this class has handled it.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnEndOfListListener mOnEndOfListListener;
    /**
     * Updated on each onScroll and read when scrolling goes idle.
     */
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The fixed id is android.R.id.list, which is what ListActivity and ListFragment look up.
        listView.setId(android.R.id.list);
        // The list reports to this container; it must stay the listener, or the end-of-list
        // tracking stops.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // A list with no adapter, no items or no laid-out children counts as at its top, so it can
        // still be pulled.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // At position 0 the first row must also not be scrolled above the padding, e.g. a top of
        // -10 with padding 0 means the list is partly scrolled and a pull would be wrong.
        return first != null && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = listView.getCount() - 1;
        if (listView.getLastVisiblePosition() < last) {
            return false;
        }
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        // The last row must end at or above the inner bottom edge, i.e. be fully in sight.
        return lastChild != null && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * Keeps the listener for forwarding; the ListView's own listener stays this container.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnEndOfListListener(OnEndOfListListener listener) {
        mOnEndOfListListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reports the end only when the list comes to rest with the last item in sight, so a fling
        // past the end fires once, when it stops, and not on every scroll step.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnEndOfListListener != null) {
            mOnEndOfListListener.onEnd();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first 10, 5 visible, 15 total gives 15 >= 15, so the last item is in sight; an
        // empty list never counts.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
