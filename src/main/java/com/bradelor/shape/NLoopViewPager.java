/*
 * Makes a ViewPager page endlessly by running it over a LoopPagerAdapter, whose many inner
 * positions map onto a smaller set of real pages. A private listener is registered on the base
 * class in init and receives every page event. It converts inner positions to real ones and
 * forwards them to two listeners: the one given to setOnPageChangeListener gets real positions
 * only, and the one given to setPageListenerPlus gets both. When scrolling settles far from inner
 * position 200, the pager jumps back near it on the same real page. setLoopAdapter must run before
 * any position call, since those dereference the adapter.
 */
package com.bradelor.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import debuglog.DebugLog;

/**
 * a modified viewpager to support infinite loop
 * 1. use "setLoopAdapter" instead of "setAdapter"
 * 2. use "setPageListenerPlus" to receive both the inner and the real position
 */
public class NLoopViewPager extends ViewPager {

    /**
     * Receives real positions only. It is stored here rather than registered, because the internal
     * listener occupies the base class slot.
     */
    private ViewPager.OnPageChangeListener mOuterPageChangeListener;

    protected LoopPageChangeListener mLoopPageChangeListener;
    private LoopPagerAdapter mAdapter;
    private LoopPageListener mPageListenerPlus;
    /**
     * When true, swipes are ignored but programmatic page changes still work.
     */
    private boolean mNoScroll;
    private ViewPager.OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        public int scrollState;
        // Starts at -1 so that the first selection, real page 0 included, is always forwarded.
        public int lastSelectedPosition = -1;
        public boolean loopFlag = false;

        private void setRealPositionWhenIdle(int realPosition) {
            // Re-checked when the delayed task runs, so a scroll that began during the delay is
            // not interrupted by a jump.
            if (scrollState == SCROLL_STATE_IDLE) {
                setRealCurrentItem(realPosition, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (mAdapter != null) {
                int innerPosition = NLoopViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(innerPosition);
                int realCount = mAdapter.getRealCount();
                DebugLog.logVerbose("NLoopViewPager", "onPageScrollStateChanged"
                        + "--innerPosition:" + innerPosition
                        + ",realPosition:" + realPosition
                        + ",realCount:" + realCount);

                if (state == SCROLL_STATE_IDLE) {
                    // outside the middle range: jump back to the same real page there
                    if (realCount > 0 && (innerPosition < 200 - realCount || innerPosition >= 200 + realCount)) {

                        // realPosition is captured now. The jump happens 200 ms later and without
                        // animation.
                        postDelayed(() -> setRealPositionWhenIdle(realPosition), 200);
                    }
                }
            }

            if (mOuterPageChangeListener != null) {

                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
            if (mPageListenerPlus != null) {
                mPageListenerPlus.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mAdapter == null) {
                return;
            }
            // The outer listener gets the real position with the raw offsets, so the offsets still
            // describe movement between inner pages.
            int realPosition = mAdapter.toRealPosition(position);

            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }

            if (mPageListenerPlus != null) {
                mPageListenerPlus.onLoopPageScrolled(position, realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = mAdapter.toRealPosition(position);
            // Drops repeat selections of the same real page. The reset jump lands on the same real
            // page, so it is not reported a second time.
            if (lastSelectedPosition == realPosition) return;
            lastSelectedPosition = realPosition;

            if (NLoopViewPager.this.mOuterPageChangeListener != null) {

                NLoopViewPager.this.mOuterPageChangeListener.onPageSelected(realPosition);
            }

            if (NLoopViewPager.this.mPageListenerPlus != null) {

                NLoopViewPager.this.mPageListenerPlus.onLoopPageSelected(position, realPosition);
            }
        }
    };

    @SuppressWarnings("unused")
    public NLoopViewPager(final Context context) {
        super(context);
        init();
    }

    /**
     * Requires a prior setLoopAdapter call, because mAdapter is dereferenced without a check. The
     * pager returns to real page 0 afterwards.
     */
    public void notifyDataSetChanged() {

        mAdapter.superNotifyDataSetChanged(); // 不要使用默认的那个方法, 因为要恢复到position0
        setRealCurrentItem(0, false);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false from both touch methods leaves the gesture to the parent.
        if (mNoScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mNoScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setLoopAdapter(LoopPagerAdapter adapter) {
        mAdapter = adapter;
        // Calls the base class directly, bypassing this class's setAdapter, which always throws.
        super.setAdapter(adapter);
        setRealCurrentItem(0, false);
    }

    public void setRealCurrentItem(int item, boolean smoothScroll) {
        // toVirtualPosition picks the inner position for a real index. mAdapter must be non-null.
        setCurrentItem(mAdapter.toVirtualPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        super.setCurrentItem(item, smoothScroll);
    }

    public NLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Registers on the base class directly, because this class's override would store the
        // listener as the outer one instead.
        super.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * maps a position shifted by one back into the range [0, realCount)
     */
    public static int toRealPosition(int position, int realCount) {
        // Worked with realCount 4: position 0 becomes -1 and then 3, position 1 becomes 0, and
        // position 5 becomes 4 and then 0. When position is 1 or more, realCount must be non-zero
        // or the modulo throws ArithmeticException.
        position = position - 1;
        if (position < 0) {
            position += realCount;
        } else {
            position %= realCount;
        }

        return position;
    }


    public void setNoScroll(boolean noScroll) {
        this.mNoScroll = noScroll;
    }


    @Override
    public final void setAdapter(PagerAdapter adapter) {
        throw new RuntimeException("NLoopViewPager must use setLoopAdapter(NLoopPagerAdapter)");
    }

    public void setLoopPageChangeListener(LoopPageChangeListener listener) {
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Replaces any earlier outer listener, since only one is kept.
        this.mOuterPageChangeListener = listener;
    }

    public void setPageListenerPlus(LoopPageListener listener) {
        this.mPageListenerPlus = listener;
    }

    /**
     * For callers that need both the inner pager position and the real page index.
     */
    public interface LoopPageListener {
        void onLoopPageScrolled(int position, int realPosition,
                                float positionOffset, int positionOffsetPixels);

        void onLoopPageSelected(int position, int realPosition);

        void onPageScrollStateChanged(int state);
    }

    public static abstract class LoopPageChangeListener {


    }

}
