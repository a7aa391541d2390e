package com.quanoto.base.ui.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows which page of a ViewPager is on screen as "n/total" (1-based). The total is the page count
 * of the pager's adapter plus {@link #setTotalCountOffset(int) an offset}, for pagers whose
 * adapter holds a page that is not counted (a video in front of the pictures: offset -1).
 */
public class NumberPageIndicator extends AppCompatTextView implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mTotalCountOffset;
    private int mCurrentItem;

    public NumberPageIndicator(Context context) {
        super(context);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Follows the pager from now on, showing currentItem first. */
    public void setViewPager(ViewPager viewPager, int currentItem) {
        if (mViewPager != viewPager) {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
            }
            mViewPager = viewPager;
            if (mViewPager != null) {
                mViewPager.addOnPageChangeListener(this);
            }
        }
        setCurrentItem(currentItem);
    }

    public void setTotalCountOffset(int offset) {
        mTotalCountOffset = offset;
        updateText();
    }

    public int getTotalCount() {
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        int count = (adapter != null ? adapter.getCount() : 0) + mTotalCountOffset;
        return Math.max(count, 0);
    }

    public void setCurrentItem(int item) {
        mCurrentItem = item;
        updateText();
    }

    /** Shows the count again after the adapter's pages changed. */
    public void notifyDataSetChanged() {
        updateText();
    }

    private void updateText() {
        int total = getTotalCount();
        if (total <= 0) {
            setText("");
            return;
        }
        int index = Math.min(Math.max(mCurrentItem, 0), total - 1);
        setText((index + 1) + "/" + total);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        super.onDetachedFromWindow();
    }
}
