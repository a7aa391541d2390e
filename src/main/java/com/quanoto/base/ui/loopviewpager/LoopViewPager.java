package com.quanoto.base.ui.loopviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages go round: after the last page comes the first, before the first the
 * last. With n > 1 pages the pager holds n + 2 inner pages, a copy of the last page in front and
 * a copy of the first at the end; when a scroll comes to rest on a copy the pager jumps, without
 * animation, to the real page.
 *
 * To its users the pager speaks in real positions only: {@link #getAdapter()} is the adapter they
 * set, {@link #getCurrentItem()} / {@link #setCurrentItem(int)} and the page change listeners use
 * positions 0..n-1.
 */
public class LoopViewPager extends ViewPager {

    /** Told the real position of each page that comes to be selected. */
    public interface OnLoopPageChangeListener {
        void onLoopPageSelected(int position);

        /**
         * Told the real position on each scroll step, and whether the pages move on toward the next
         * one (the offset grew since the previous step).
         */
        default void onLoopPageScrolled(int position, boolean isSlideToRight) {
        }
    }

    private final List<OnPageChangeListener> mOuterListeners = new ArrayList<>();
    private OnPageChangeListener mLegacyListener;
    private OnLoopPageChangeListener mLoopPageChangeListener;
    private LoopPagerAdapterWrapper mAdapterWrapper;
    private boolean mBoundaryCaching = true;

    private float mPreviousOffset = -1;
    private float mPreviousPosition = -1;

    private final OnPageChangeListener mInnerListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int realPosition = toRealPosition(position);
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                for (OnPageChangeListener l : listeners()) {
                    l.onPageSelected(realPosition);
                }
                if (mLoopPageChangeListener != null) {
                    mLoopPageChangeListener.onLoopPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;
            if (mAdapterWrapper != null) {
                realPosition = mAdapterWrapper.toRealPosition(position);
                if (positionOffset == 0 && mPreviousOffset == 0
                        && (position == 0 || position == mAdapterWrapper.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }
            boolean slideToRight = positionOffset > mPreviousOffset;
            mPreviousOffset = positionOffset;
            if (mLoopPageChangeListener != null) {
                mLoopPageChangeListener.onLoopPageScrolled(realPosition, slideToRight);
            }

            List<OnPageChangeListener> ls = listeners();
            if (ls.isEmpty()) {
                return;
            }
            if (mAdapterWrapper != null && realPosition == mAdapterWrapper.getRealCount() - 1) {
                // From the last real page the scroll goes on to the first one.
                if (positionOffset > .5f) {
                    for (OnPageChangeListener l : ls) {
                        l.onPageScrolled(0, 0, 0);
                    }
                } else {
                    for (OnPageChangeListener l : ls) {
                        l.onPageScrolled(realPosition, 0, 0);
                    }
                }
            } else {
                for (OnPageChangeListener l : ls) {
                    l.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapterWrapper != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mAdapterWrapper.toRealPosition(position);
                if (state == SCROLL_STATE_IDLE && (position == 0 || position == mAdapterWrapper.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }
            for (OnPageChangeListener l : listeners()) {
                l.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(mInnerListener);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(mOuterListeners.size() + 1);
        if (mLegacyListener != null) {
            all.add(mLegacyListener);
        }
        all.addAll(mOuterListeners);
        return all;
    }

    /** Maps an inner position (copies included) to the real one. */
    public static int toRealPosition(int position, int count) {
        if (count <= 1) {
            return 0;
        }
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    private int toRealPosition(int position) {
        return mAdapterWrapper != null ? mAdapterWrapper.toRealPosition(position) : position;
    }

    /**
     * When on (the default), the pages of the first and last real positions are kept instead of
     * destroyed while only their copy is off screen, so they are not built twice.
     */
    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
        if (mAdapterWrapper != null) {
            mAdapterWrapper.setBoundaryCaching(flag);
        }
    }

    public void setLoopPageChangeListener(OnLoopPageChangeListener listener) {
        mLoopPageChangeListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.release();
        }
        mAdapterWrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        if (mAdapterWrapper != null) {
            mAdapterWrapper.setBoundaryCaching(mBoundaryCaching);
        }
        mPreviousPosition = -1;
        mPreviousOffset = -1;
        super.setAdapter(mAdapterWrapper);
        if (mAdapterWrapper != null) {
            setCurrentItem(0, false);
        }
    }

    /** The adapter that was set, not the wrapper that adds the copies. */
    @Override
    public PagerAdapter getAdapter() {
        return mAdapterWrapper != null ? mAdapterWrapper.getRealAdapter() : null;
    }

    /** The real position of the current page. */
    @Override
    public int getCurrentItem() {
        return mAdapterWrapper != null ? mAdapterWrapper.toRealPosition(super.getCurrentItem()) : 0;
    }

    /** The inner position, copies included. */
    public int getInnerCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int innerItem = mAdapterWrapper != null ? mAdapterWrapper.toInnerPosition(item) : item;
        super.setCurrentItem(innerItem, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    /** Moves to the next inner page, so the last real page goes on to the first one. */
    public void scrollToNext(boolean smoothScroll) {
        if (mAdapterWrapper == null || mAdapterWrapper.getRealCount() <= 1) {
            return;
        }
        super.setCurrentItem(super.getCurrentItem() + 1, smoothScroll);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mLegacyListener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null && !mOuterListeners.contains(listener)) {
            mOuterListeners.add(listener);
        }
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mOuterListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        mOuterListeners.clear();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        mPreviousPosition = -1;
    }

    /** The real adapter with a copy of its last page in front and of its first page at the end. */
    static class LoopPagerAdapterWrapper extends PagerAdapter {

        private final PagerAdapter mAdapter;
        private final SparseArray<Object> mToDestroy = new SparseArray<>();
        private boolean mBoundaryCaching;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetChanged();
            }
        };

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        void setBoundaryCaching(boolean flag) {
            mBoundaryCaching = flag;
        }

        PagerAdapter getRealAdapter() {
            return mAdapter;
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        int toRealPosition(int position) {
            return LoopViewPager.toRealPosition(position, getRealCount());
        }

        int toInnerPosition(int realPosition) {
            return getRealCount() > 1 ? realPosition + 1 : realPosition;
        }

        private int getRealFirstPosition() {
            return 1;
        }

        private int getRealLastPosition() {
            return getRealFirstPosition() + getRealCount() - 1;
        }

        @Override
        public void notifyDataSetChanged() {
            mToDestroy.clear();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = toRealPosition(position);
            if (mBoundaryCaching) {
                Object kept = mToDestroy.get(position);
                if (kept != null) {
                    mToDestroy.remove(position);
                    return kept;
                }
            }
            return mAdapter.instantiateItem(container, realPosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int realPosition = toRealPosition(position);
            if (mBoundaryCaching && getRealCount() > 1
                    && (position == getRealFirstPosition() || position == getRealLastPosition())) {
                mToDestroy.put(position, object);
            } else {
                mAdapter.destroyItem(container, realPosition, object);
            }
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = mAdapter.getItemPosition(object);
            return position >= 0 ? toInnerPosition(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(toRealPosition(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mAdapter.getPageWidth(toRealPosition(position));
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
