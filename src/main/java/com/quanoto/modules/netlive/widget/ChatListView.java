/*
 * ListView for chat messages with a pull-to-refresh header. init installs one scroll dispatcher
 * that fans events out to scrollListeners, and one of those listeners starts a refresh when
 * scrolling stops at the top. Touch handling stretches the header's top padding while the user
 * drags near the top. A three-value state decides whether a refresh may start and how the header's
 * first child is shown. addRefreshView must run before touch or refresh handling, since those
 * paths use refreshHeader directly.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天ListView，带下拉刷新头部
 */
public class ChatListView extends ListView {
    /**
     * RESET allows a new refresh, REFRESHING marks one in progress, and COMPLETE blocks further
     * refreshes until onRefreshComplete returns to RESET.
     */
    private enum State {
        REFRESHING, RESET, COMPLETE
    }

    private ViewGroup refreshHeader;
    private State state;
    /**
     * isBeingDragged and startY describe one drag, from the first touch near the top until
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean isBeingDragged = false;
    private int startY = 0;
    private OnListViewEventListener listener;
    /**
     * Set by GestureListener on a tap or scroll, but only while a listener is registered; cleared
     * on up or cancel.
     */
    private boolean isScroll = false;
    private GestureDetector gestureDetector;
    private List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private OnRefreshListener refreshListener;
    /**
     * Top of the first message row captured before a refresh, used to restore the scroll position
     * in onRefreshComplete.
     */
    private int offsetY;
    /**
     * While true, top refreshes may start, and the header's first child is INVISIBLE in RESET,
     * keeping its space; while false it is GONE.
     */
    private boolean refreshableStart = true;

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatListView(Context context) {
        super(context);
        init(context);
    }

    public void setListViewEventListener(OnListViewEventListener listViewEventListener) {
        this.listener = listViewEventListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * The base listener slot already holds the dispatcher installed in init; replacing it would
     * silence refresh detection and every added listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        throw new UnsupportedOperationException("Use addOnScrollListener instead!");
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    private void init(Context context) {
        // The dispatcher iterates the ArrayList directly, so adding or removing a listener from
        // inside a callback makes the iterator throw ConcurrentModificationException.
        super.setOnScrollListener(new OnScrollListener() {

            @Override
            public final void onScroll(final AbsListView view, final int firstVisibleItem,
                           final int visibleItemCount, final int totalItemCount) {
                for (OnScrollListener listener : scrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            @Override
            public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
                for (OnScrollListener listener : scrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }
        });
        // Registered after the dispatcher exists, and as the first entry of scrollListeners, so it
        // sees events before listeners added later.
        initRefreshListener();
        state = State.RESET;
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void addRefreshView(Context context) {
        // The null check keeps repeated calls from adding a second header; the header is added as
        // not selectable.
        if (refreshHeader == null) {
            refreshHeader = (ViewGroup) View.inflate(context, R.layout.aen, null);
            addHeaderView(refreshHeader, null, false);
        }
    }

    private void initRefreshListener() {
        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Checks only once scrolling has come to rest and no refresh is running or
                // completed.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && state == State.RESET) {
                    // Example: 1 header and 20 messages give a count of 21; a first visible
                    // position of 0 gives 0 < 1 and 21 > 1, so a top refresh starts. With no
                    // messages the count equals the header count and nothing starts here.
                    boolean topHasScrolled = getFirstVisiblePosition() < getHeaderViewsCount() && getCount() > getHeaderViewsCount();

                    if (topHasScrolled) {
                        onRefresh(true);
                    } else {
                        // A bottom hit calls onRefresh(false), which records offsetY and updates
                        // the header but never calls refreshListener.
                        boolean bottomHasScrolled = getLastVisiblePosition() >= getCount() - 1;

                        if (bottomHasScrolled) {
                            onRefresh(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {

            }
        });
    }

    /**
     * Does nothing without a refreshListener; in COMPLETE it only re-applies the header
     * visibility.
     */
    private void onRefresh(final boolean top) {
        if (refreshListener != null) {
            if (state == State.COMPLETE) {
                updateRefreshView();
            } else {
                // Child indexes count only on-screen views, so index getHeaderViewsCount() is the
                // first message row only while the header is on screen.
                View view = getChildAt(getHeaderViewsCount());

                if (view != null) {
                    offsetY = view.getTop();
                }

                if (top && refreshableStart) {
                    // The state changes before the callback, so another idle-scroll event arriving
                    // during the refresh fails the RESET check and cannot start a second one.
                    state = State.REFRESHING;
                    refreshListener.onRefresh();
                }

                updateRefreshView();
            }
        }
    }

    private void updateRefreshView() {
        switch (state) {
            case REFRESHING:
                getRefreshView().getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case RESET:
                // INVISIBLE keeps the header's height so the list does not jump; GONE collapses
                // it.
                int visiable = refreshableStart ? View.INVISIBLE : View.GONE;
                refreshHeader.getChildAt(0).setVisibility(visiable);
                break;
            case COMPLETE:
                refreshHeader.getChildAt(0).setVisibility(View.GONE);
                break;
        }
    }

    private ViewGroup getRefreshView() {
        return refreshHeader;
    }

    /**
     * Only sets the state and does not touch the header view.
     */
    public void onRefreshStart() {
        state = State.REFRESHING;
    }

    /**
     * After this, scroll-triggered refreshes only re-hide the header; onRefreshComplete is needed
     * to allow another refresh.
     */
    public void refreshComplete() {
        state = State.COMPLETE;
        updateRefreshView();
    }

    /**
     * position indexes the data rows, so header rows are added back. For example, position 10 with
     * one header selects list row 11 at offsetY pixels, keeping the old first message where it was
     * after older messages are inserted above. refreshableStart is true by then, so offsetY is
     * always used.
     */
    public void onRefreshComplete(final int position, final int top, final boolean fromTop) {
        state = State.RESET;
        resetRefreshView(position, top);

        if (fromTop) {
            setSelectionFromTop(position + getHeaderViewsCount(), refreshableStart ? offsetY : 0);
        }
    }

    private void resetRefreshView(final int position, final int top) {
        refreshableStart = true;
        updateRefreshView();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The gesture detector sees every event before isScroll is cleared on up or cancel.
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            isScroll = false;
        }

        return onTouchEventInternal(event);
    }

    private boolean onTouchEventInternal(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchBegin(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchEnd();
                break;
        }

        // Always falls through to ListView, so the custom drag never consumes events and normal
        // scrolling continues.
        return super.onTouchEvent(event);
    }


    private void onTouchBegin(MotionEvent event) {
        // A drag starts only near the top and only once per gesture; startY is kept from the first
        // eligible event.
        if (getFirstVisiblePosition() <= getHeaderViewsCount() && !isBeingDragged) {
            isBeingDragged = true;
            startY = (int) event.getY();
        }
    }

    private void onTouchMove(MotionEvent event) {
        onTouchBegin(event); //如果出现了Top被遮住的的情况，直接开始拉伸

        if (isBeingDragged) {
            int frameOffset = (int) (event.getY() - startY);

            // Upward movement is clamped to 0, so the header never gets negative padding.
            if (frameOffset < 0) {
                frameOffset = 0;
            }

            // The header stretches at half the finger distance: a 120 px drag gives 60 px of
            // padding.
            refreshHeader.setPadding(0, frameOffset / 2, 0, 0);
        }
    }

    private void onTouchEnd() {
        if (isBeingDragged) {
            refreshHeader.setPadding(0, 0, 0, 0);

            // With no messages, the adapter count equals the header count (1 == 1 for one header),
            // and the idle-scroll check cannot fire, so releasing a drag starts the refresh
            // directly.
            if (state == State.RESET && getAdapter() != null && getAdapter().getCount() == getHeaderViewsCount()) {
                onRefreshStart();
                onRefresh(true);
            }
        }

        // Cleared on every up or cancel, so the next ACTION_DOWN can begin a new drag.
        isBeingDragged = false;
    }

    /**
     * Both callbacks return true and only mark isScroll; they never call the listener itself.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            if (!isScroll && listener != null) {
                isScroll = true;
            }

            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isScroll && listener != null) {
                isScroll = true;
            }

            return true;
        }

    }

    public interface OnListViewEventListener {

    }

    /**
     * Needs an adapter. Example: 1 header, 20 messages and 1 footer give a count of 22, so the
     * last message is visible once the last visible position is at least 20.
     */
    public boolean isLastMessageVisible() {
        return this.getLastVisiblePosition() >= this.getAdapter().getCount() - 1 - this.getFooterViewsCount();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
