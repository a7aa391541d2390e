package com.quanoto.base.ui.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;

/**
 * A row of dots, one a page of a ViewPager, the dot of the current page drawn with the selected
 * drawable. Subclasses change how the dots look ({@link #setIndicatorNum(int, int)},
 * {@link #setCurrentItem(int)}) and read their attributes in {@link #initView}.
 */
public class QuanotoPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Drawable of the current page's dot. */
    protected int mSelected = R.drawable.pageindicator_icon;
    /** Drawable of the other dots. */
    protected int mUnselected = R.drawable.pageindicator_icon_unselected;
    /** Space between two dots, in pixels. */
    protected int mIndicatorSpace;
    /** 1: the space goes above each dot in a vertical row; otherwise left of it. */
    protected int orientation = 1;

    protected ViewPager mViewPager;
    protected int mCurrentItem;

    public QuanotoPageIndicator(Context context) {
        super(context);
        init();
    }

    public QuanotoPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuanotoPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(android.view.Gravity.CENTER);
        mIndicatorSpace = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Reads the look of the dots from the attributes; this one keeps the defaults. */
    public void initView(Context context, AttributeSet attrs, int defStyle) {
    }

    /** Follows the pager, with count dots and the dot of current selected. */
    public void setViewPager(ViewPager viewPager, int current, int count) {
        if (mViewPager != viewPager) {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
            }
            mViewPager = viewPager;
            if (mViewPager != null) {
                mViewPager.addOnPageChangeListener(this);
            }
        }
        mCurrentItem = current;
        setIndicatorNum(count, current);
    }

    /** Builds the dots again from the pager's page count. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        if (mViewPager != null) {
            mCurrentItem = mViewPager.getCurrentItem();
        }
        setIndicatorNum(count, mCurrentItem);
    }

    public void setIndicatorNum(int indicatorNum, int current) {
        if (indicatorNum < 0) {
            throw new IllegalArgumentException("indicator number must >= 0");
        }
        removeAllViews();
        for (int i = 0; i < indicatorNum; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                if (orientation == 1 && getOrientation() == VERTICAL) {
                    lp.topMargin = mIndicatorSpace;
                } else {
                    lp.leftMargin = mIndicatorSpace;
                }
            }
            dot.setImageResource(i == current ? mSelected : mUnselected);
            addView(dot, lp);
        }
    }

    public void setCurrentItem(int current) {
        mCurrentItem = current;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            if (getChildAt(i) instanceof ImageView) {
                ((ImageView) getChildAt(i)).setImageResource(i == current ? mSelected : mUnselected);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = getChildCount();
        setCurrentItem(count > 0 ? position % count : position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
