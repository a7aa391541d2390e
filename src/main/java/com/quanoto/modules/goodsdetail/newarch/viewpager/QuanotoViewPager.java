/*
 * A snapping RecyclerView that acts as a pager. Its adapter is wrapped in a loop or normal pager
 * adapter, which maps between adapter positions and the show positions reported to listeners. A
 * single scroll listener turns RecyclerView scroll events into page callbacks. State changes are
 * relayed as they come, each scroll step reports the last visible item's offset and derives the
 * selected page, and becoming idle reports the resting offset. setCurrentItem maps a show position
 * back to an adapter position and announces the selection directly.
 */
package com.quanoto.modules.goodsdetail.newarch.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

public class QuanotoViewPager extends RecyclerView {
    /**
     * 默认为横向滑动
     */
    private int DEFAULT_ORIENTATION = OrientationHelper.HORIZONTAL;
    /**
     * Checked by the idle handling, which only reports when the orientation is horizontal.
     */
    private int mOrientation = DEFAULT_ORIENTATION;
    private LinearLayoutManager mLayoutManager;
    /**
     * Shared by every notifying path, and each loop over it skips null entries.
     */
    private List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();
    private PagerWrapperAdapter mAdapter;
    /**
     * Taken from the enableLoop XML attribute, false when that is absent, and read only in
     * setAdapter.
     */
    private boolean mEnableLoop = false;

    public QuanotoViewPager(Context context) {
        this(context, null);
    }

    public QuanotoViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When attrs is null, as when the view is built from code, the attribute default of false
        // applies.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuanotoViewPager);
        try {
            mEnableLoop = typedArray.getBoolean(R.styleable.QuanotoViewPager_enableLoop, false);
        } finally {
            typedArray.recycle();
        }
        initViews();
    }

    private void initViews() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(mOrientation);
        setLayoutManager(mLayoutManager);

        // Snaps each fling to a single item, which gives page-by-page movement.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);

        addOnScrollListener(mOnScrollListener);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Duplicates are skipped, so a listener added twice is notified once.
        if (!mOnPageChangeListeners.contains(listener)) {
            mOnPageChangeListeners.add(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every listener, including any added at construction, so a view reattached later
        // must register again to get callbacks.
        mOnPageChangeListeners.clear();
        super.onDetachedFromWindow();
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners.contains(listener)) {
            mOnPageChangeListeners.remove(listener);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper is chosen here, so changing the loop flag afterwards does not rewrap the
        // current adapter.
        if (mEnableLoop) {
            mAdapter = new LoopPagerAdapter(adapter);
        } else {
            mAdapter = new NormalPagerAdapter(adapter);
        }
        super.setAdapter(mAdapter);
        //首页滑动到某一页。
        setCurrentItem(0);

    }

    /**
     * Last show position announced by onScrolled, so a selection is reported only when it changes;
     * -1 means nothing has been reported yet.
     */
    private int lastSelectedPosition = -1;
    /**
     * 记录上一次的scroll的差值
     */
    private int lastScrollX;
    /**
     * 关注滑动状态，获得当前状态下showPosition
     */
    private OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(newState);
                }
            }


            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {

                // On settling, reports the resting position, and re-seats the pager when it rests
                // on the first or last adapter item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mOrientation == OrientationHelper.HORIZONTAL) {
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        View lastVisibleItemView = layoutManager.findViewByPosition(lastVisiblePosition);
                        int showPosition = mAdapter.toShowPosition(lastVisiblePosition);
                        //保证末尾数据停在屏幕中央
                        if (lastVisiblePosition == 0 || lastVisiblePosition == mAdapter.getItemCount() - 1) {
                            setCurrentItem(showPosition);
                        }
                        // Pixels from the last visible item's left edge to the right edge: a width
                        // of 1080 and a left of 480 give 600, and a missing view gives the full
                        // width.
                        int lastPositionPageOffset = recyclerView.getWidth() - (lastVisibleItemView == null ? 0 : lastVisibleItemView.getLeft());
                        for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                            if (onPageChangeListener != null) {
                                // lastScrollX is the dx of the final onScrolled step, which tells
                                // the direction of the last movement.
                                onPageChangeListener.onPageScrolledWhenStateIdle(showPosition, lastPositionPageOffset, lastScrollX);
                            }
                        }

                    }

                }

            }


        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Kept for the idle callback in onScrollStateChanged.
            lastScrollX = dx;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                View lastVisibleItemView = layoutManager.findViewByPosition(lastVisiblePosition);


                int width = recyclerView.getWidth();
                // Same offset as in the idle case. For leftward steps (dx < 0) it is negated
                // below, so a left of 480 in a width of 1080 gives -600, and the half-width test
                // uses the absolute value.
                int lastPositionPageOffset = recyclerView.getWidth() - (lastVisibleItemView == null ? 0 : lastVisibleItemView.getLeft());


                int showPosition = mAdapter.toShowPosition(lastVisiblePosition);

                if (dx < 0) {
                    lastPositionPageOffset = (lastVisibleItemView == null ? 0 : lastVisibleItemView.getLeft()) - width;
                }
                for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrolled(recyclerView, showPosition, lastPositionPageOffset);
                    }
                }

                // More than half of the last visible item shown selects it, otherwise the previous
                // one: with width 1080, offset 600 selects showPosition and 300 selects
                // showPosition - 1. In loop mode that value wraps, so show position 0 reports the
                // last page.
                if (Math.abs(lastPositionPageOffset) > width / 2) {
                    if (lastSelectedPosition != showPosition) {
                        lastSelectedPosition = showPosition;
                        for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                            if (onPageChangeListener != null) {
                                onPageChangeListener.onPageSelected(showPosition);
                            }
                        }
                    }
                } else {
                    int previousShowPosition = showPosition - 1;
                    // The lastVisiblePosition > 0 check keeps that lookup at adapter index 0 or
                    // above; outside loop mode, -1 is reported as it is.
                    if (previousShowPosition < 0 && mAdapter instanceof LoopPagerAdapter && lastVisiblePosition > 0) {
                        previousShowPosition = mAdapter.toShowPosition(lastVisiblePosition - 1);
                    }
                    if (lastSelectedPosition != previousShowPosition) {
                        lastSelectedPosition = previousShowPosition;
                        for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                            if (onPageChangeListener != null) {
                                onPageChangeListener.onPageSelected(previousShowPosition);
                            }
                        }
                    }
                }


            }

        }
    };

    /**
     * Does nothing without an adapter. Otherwise it jumps without animation and announces the
     * position to every listener, even when it is unchanged, without touching
     * lastSelectedPosition.
     */
    public void setCurrentItem(int position) {
        if (mAdapter != null) {
            scrollToPosition(mAdapter.toAdapterPosition(position));
            for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }


        }

    }

    public void setEnableLoop(boolean enableLoop) {
        mEnableLoop = enableLoop;
    }

    /**
     * Only horizontal orientation receives idle-state callbacks from the scroll listener.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        mLayoutManager.setOrientation(orientation);
        setLayoutManager(mLayoutManager);

    }

    /**
     * Positions passed to these callbacks are show positions from the wrapped adapter, while
     * onPageScrollStateChanged receives RecyclerView scroll states.
     */
    public interface OnPageChangeListener {

        /**
         * ViewPager状态改变时，观察
         *
         * @param state
         */
        void onPageScrollStateChanged(int state);


        /**
         * 页面滚动中，实时回调
         *
         * @param recyclerView
         * @param showPosition     真正显示的position
         * @param viewRightOffset 真正显示的position相较于recylerview的右边（通常是面积的中间）距离
         */
        void onPageScrolled(RecyclerView recyclerView, int showPosition, int viewRightOffset);

        /**
         * Called on each settle while horizontal, with the show position, the last visible item's
         * offset from the right edge and the final dx.
         */
        void onPageScrolledWhenStateIdle(int currentItem, int lastPositionPageOffset, int lastScrollX);

        /**
         * Fired from scrolling when the page that passes half-width changes, and from every
         * setCurrentItem call, including the one inside setAdapter.
         */
        void onPageSelected(int position);
    }
}
