/*
 * A RecyclerView made to act as a pager: a LinearLayoutManager lays out pages in one orientation
 * and a PagerSnapHelper snaps scrolling to whole pages. setAdapter wraps the given adapter in a
 * loop or plain wrapper according to mEnableLoop, and pages are addressed by real positions that
 * the wrapper converts to and from adapter positions. One scroll listener turns RecyclerView
 * scroll events into OnPageChangeListener calls on every registered listener: state changes, the
 * visible share of the last visible item, changes of the selected page, and an idle callback.
 * setCurrentItem jumps straight to a page and always reports it as selected.
 */
package com.bradelor.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.R;

import com.bradelor.banner.wrapper.BaseViewPagerAdapterWrapper;
import com.bradelor.banner.wrapper.LoopViewPagerAdapterWrapper;
import com.bradelor.banner.wrapper.DefaultViewPagerAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于RecyclerView实现的类ViewPager，支持横竖/轮播/普通等实现方式
 */
public class KLViewPager extends RecyclerView {
    private int DEFAULT_ORIENTATION = LinearLayoutManager.HORIZONTAL;

    /**
     * Read by the scroll listener: vertical mode measures by height and top, and the idle callback
     * only fires in horizontal mode.
     */
    private int mOrientation = LinearLayoutManager.HORIZONTAL;

    /**
     * The wrapper around the caller's adapter; null until setAdapter, and each scroll path returns
     * early while it is null.
     */
    private BaseViewPagerAdapterWrapper mAdapter;

    private LinearLayoutManager mLayoutManager;

    private List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();

    /**
     * Set from the enableLoop XML attribute or setEnableLoop, but read only in setAdapter, so a
     * change applies at the next setAdapter call.
     */
    private boolean mEnableLoop = false;

    /**
     * Registered once in initViews; selectedPage and scrollOffset persist across events, which
     * lets onScrolled report a selection only when it changes.
     */
    private OnScrollListener mOnScrollListener = new OnScrollListener() {
        //当前被选中项，初始默认为-1
        public int selectedPage = -1;
        //当前偏移值
        public int scrollOffset;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int scrollState) {
            super.onScrollStateChanged(recyclerView, scrollState);
            // The state change reaches listeners before the adapter check, so they receive it even
            // when no adapter is set.
            for (OnPageChangeListener listener : mOnPageChangeListeners) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(scrollState);
                }
            }
            if (mAdapter == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            // Example: width 1080 and the last visible item's left edge at 300 give
            // showWidthOnRight = 1080 - 300 = 780.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && mOrientation == LinearLayoutManager.HORIZONTAL) {
                //如果有偏移，取右边的item
                int lastIndex = layoutManager.findLastVisibleItemPosition();
                View rightItem = layoutManager.findViewByPosition(lastIndex);
                int containerWidth = recyclerView.getWidth();
                int showWidthOnRight = containerWidth - (rightItem == null ? 0 : rightItem.getLeft());
                //此处需要使用adapter的realPosition
                int currentPosition = mAdapter.getRealPosition(lastIndex);

                // When the settled item is at the first or last adapter position, the pager jumps
                // to the adapter position that its real position maps to, keeping the same left
                // edge; this path also fires onPageSelected.
                if (lastIndex == 0 || lastIndex == mAdapter.getItemCount() - 1) {
                    setCurrentItem(currentPosition, rightItem == null ? 0 : rightItem.getLeft());
                }

                for (OnPageChangeListener listener : mOnPageChangeListeners) {
                    if (listener != null) {
                        // scrollOffset is the dx of the most recent onScrolled call, not a
                        // distance computed here.
                        listener.onPageScrolledWhenStateIdle(currentPosition, showWidthOnRight, scrollOffset);
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mAdapter == null) {
                return;
            }
            // Stored before the layout-manager check, and it is dx even in vertical mode.
            scrollOffset = dx;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            //如果有偏移，取右边的item
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            View rightItem = layoutManager.findViewByPosition(lastIndex);
            boolean vertical = mOrientation == LinearLayoutManager.VERTICAL;
            int containerWidth = vertical ? recyclerView.getHeight() : recyclerView.getWidth();
            // Vertical example: height 1920 and the last item's top at 1200 give 720 pixels shown.
            int showWidthOnRight = containerWidth - (rightItem == null ? 0 : (vertical ? rightItem.getTop() : rightItem.getLeft()));

            //此处需要使用adapter的realPosition
            int currentPosition = mAdapter.getRealPosition(lastIndex);
            // At adapter position 0 there is no earlier item, so the previous page becomes
            // currentPosition - 1, which is -1 when the real position is 0.
            int previousPosition = lastIndex > 0 ? mAdapter.getRealPosition(lastIndex - 1) : currentPosition - 1;

            //手指向右（向左）滑动
            if (dx < 0) {
                // Scrolling with negative dx flips the sign, e.g. left 300 and width 1080 give
                // -780; the Math.abs check below treats both directions alike.
                showWidthOnRight = (rightItem == null ? 0 : rightItem.getLeft()) - containerWidth;
            }

            for (OnPageChangeListener listener : mOnPageChangeListeners) {
                if (listener != null) {
                    listener.onPageScrolled(recyclerView, currentPosition, showWidthOnRight);
                }
            }

            // With more than half of the right item showing (over 540 of 1080), that item is
            // selected; otherwise the page before it is, taken from the previous adapter position.
            // Listeners are called only when the choice changes.
            if (Math.abs(showWidthOnRight) > containerWidth / 2) {
                if (selectedPage != currentPosition) {
                    selectedPage = currentPosition;
                    for (OnPageChangeListener listener : mOnPageChangeListeners) {
                        if (listener != null) {
                            listener.onPageSelected(currentPosition);
                        }
                    }
                }
            } else {
                if (selectedPage != previousPosition) {
                    selectedPage = previousPosition;
                    for (OnPageChangeListener listener : mOnPageChangeListeners) {
                        if (listener != null) {
                            listener.onPageSelected(previousPosition);
                        }
                    }
                }
            }

        }
    };

    public KLViewPager(@NonNull Context context) {
        this(context, null);
    }

    public KLViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads enableLoop before initViews; the finally block recycles the TypedArray even if
        // reading throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KLViewPager);
        try {
            mEnableLoop = typedArray.getBoolean(R.styleable.KLViewPager_enableLoop, false);
        } finally {
            typedArray.recycle();
        }
        initViews();
    }


    private void initViews() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(mOrientation);
        setLayoutManager(mLayoutManager);

        PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
        pageSnapHelper.attachToRecyclerView(this);

        // The listener stays attached for the view's lifetime; page listeners are added and
        // removed separately through the methods below.
        addOnScrollListener(mOnScrollListener);
    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        // Uses equals, so a listener already in the list is not added a second time.
        if (!mOnPageChangeListeners.contains(pageChangeListener)) {
            mOnPageChangeListeners.add(pageChangeListener);
        }
    }

    public void removeOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        if (mOnPageChangeListeners.contains(pageChangeListener)) {
            mOnPageChangeListeners.remove(pageChangeListener);
        }
    }

    /**
     * 使用KLViewPager自带的循环/普通adapter进行包装
     *
     * @param adapter
     */
    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // The wrapper is rebuilt on every call, so the current mEnableLoop always decides between
        // looping and plain paging.
        if (mEnableLoop) {
            mAdapter = new LoopViewPagerAdapterWrapper(adapter);
        } else {
            mAdapter = new DefaultViewPagerAdapterWrapper(adapter);
        }
        super.setAdapter(mAdapter);
        // Every new adapter resets the pager to real position 0, which also reports
        // onPageSelected(0) to listeners.
        setCurrentItem(0);
    }

    /**
     * @param position 目标位置，偏移默认为0
     */
    public void setCurrentItem(int position) {
        setCurrentItem(position, 0);
    }

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL = 0;
     *                    LinearLayoutManager.VERTICAL = 1;
     */
    public void setOrientation(int orientation) {
        // Reuses the same layout manager; the new orientation also changes how the scroll listener
        // measures offsets.
        this.mOrientation = orientation;
        mLayoutManager.setOrientation(mOrientation);
        setLayoutManager(mLayoutManager);
    }

    /**
     * offsetUp is the pixel offset from the start edge passed to scrollToPositionWithOffset after
     * the real position is mapped to an adapter position.
     */
    private void setCurrentItem(int position, int offsetUp) {
        if (mAdapter == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(mAdapter.getAdapterPosition(position), offsetUp);
        for (OnPageChangeListener listener : mOnPageChangeListeners) {
            if (listener != null) {
                // Listeners receive the real position, even when the requested page is already
                // showing.
                listener.onPageSelected(position);
            }
        }
    }

    /**
     * Takes effect only at the next setAdapter, as that is where the flag is read.
     */
    public void setEnableLoop(boolean mEnableLoop) {
        this.mEnableLoop = mEnableLoop;
    }

    /**
     * offset is the visible share of the last visible item in pixels, negative when scrolling with
     * negative dx; originDx is the latest horizontal scroll delta.
     */
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int scrollState);

        void onPageScrolled(RecyclerView recyclerView, int currentPosition, int offset);

        /**
         * StateIdle情况下回调当前的offset以及dx
         */
        void onPageScrolledWhenStateIdle(int currentPosition, int offset, int originDx);

        void onPageSelected(int position);
    }
}
