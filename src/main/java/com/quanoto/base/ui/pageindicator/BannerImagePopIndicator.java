/*
 * Shows a horizontally scrolling row of image dots that tracks a ViewPager, one dot per page with
 * the current page drawn with the selected drawable. setViewPager registers this view as the
 * pager's page listener, and setIndicatorNum rebuilds the dots, works out how many fit across the
 * screen and picks a starting visible window. On each page selection, onPageSelected moves that
 * window just enough to include the page, scrolls to the window's start and swaps the dot images.
 * The window bounds and per-dot width are shared state set by setIndicatorNum, so it has to run
 * before page changes arrive.
 */
package com.quanoto.base.ui.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.DrawableUtil;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;

public class BannerImagePopIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Compared against orientation in setIndicatorNum: an equal value puts the spacing in each
     * dot's top margin, any other value in its left margin.
     */
    private static final int DEFAULT_ORIENTATION = 1;

    /**
     * 中心指示器
     */
    protected LinearLayout mLlViewContainer;

    /**
     * 被选中的资源
     */
    protected int mSelected;

    /**
     * 没有被选中的资源
     */
    protected int mUnselected;

    /**
     * 指示器的间距
     */
    protected int mIndicatorSpace;

    /**
     * 方向
     */
    protected int orientation;

    /**
     * 构造方法
     */
    public BannerImagePopIndicator(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     */
    public BannerImagePopIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     */
    public BannerImagePopIndicator(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * 总指示器数量
     */
    protected int mTotalIndicators;

    private ViewPager mViewPager;

    /**
     * The window of dot indices shown on screen; its start index alone sets the scroll offset.
     */
    private int mEndIndicatorIndex;
    private int mStartIndicatorIndex;
    private int mIndicatorsNumsOnScreen;
    private int mEachIndicatorWidth;

    /**
     * 获取X的偏移量
     */
    private int getXOffset() {
        // For example, start index 3 with 20 px per dot gives a scroll offset of 60 px.
        return mStartIndicatorIndex * mEachIndicatorWidth;
    }

    protected TypedArray styledAttributes;


    /**
     * 创建指示器
     */
    protected ImageView buildIndicator() {
        ImageView v = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return v;
    }

    /**
     * 计算每个指示器的宽度
     */
    protected void computeMaxNum() {
        // Only the unselected drawable's width counts. For example, a 12 px dot plus 8 px spacing
        // gives 20 px per dot, so 1080 / 20 = 54 dots fit on screen.
        int unselectWidth = DrawableUtil.getDrawableSize(getResources(), mUnselected)[0];
        int interval = mIndicatorSpace;
        int screenWidth = DensityUtils.getScreenWidth();
        mEachIndicatorWidth = unselectWidth + interval;
        if (mEachIndicatorWidth != 0) {
            mIndicatorsNumsOnScreen = screenWidth / mEachIndicatorWidth;
        } else {
            // A zero width would make the division fail, so one dot per screen is assumed instead.
            mIndicatorsNumsOnScreen = 1;
        }
    }


    /**
     * Shifts the window by the least amount that brings position inside it and keeps its size. For
     * example, window 0..4 with 5 on screen and position 7 gives end 7 and start 3. A position
     * already inside the window changes nothing.
     */
    protected void computeStartAndEndIndex(int position) {
        if (position < this.mStartIndicatorIndex) {
            mStartIndicatorIndex = position;
            mEndIndicatorIndex = this.mStartIndicatorIndex + mIndicatorsNumsOnScreen - 1;
        } else if (position > this.mEndIndicatorIndex) {
            mEndIndicatorIndex = position;
            mStartIndicatorIndex = this.mEndIndicatorIndex - mIndicatorsNumsOnScreen + 1;
        }
    }

    /**
     * 初始化view
     */
    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        // Default spacing used when the attribute is absent.
        int padding = getResources().getDimensionPixelSize(R.dimen.title_image_padding_bottom);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.QuanotoPageIndicator, defStyle, 0);
        mSelected = styledAttributes.getResourceId(R.styleable.QuanotoPageIndicator_selected,
                R.drawable.indicator_selected);
        mUnselected = styledAttributes.getResourceId(R.styleable.QuanotoPageIndicator_unselected,
                R.drawable.indicator_no_selected);
        mIndicatorSpace = styledAttributes.getDimensionPixelSize(R.styleable.QuanotoPageIndicator_indicator_space,
                padding);
        orientation = styledAttributes.getInt(R.styleable.QuanotoPageIndicator_pageindicator_orientation,
                DEFAULT_ORIENTATION);
        // After recycle the styledAttributes field must not be read again.
        styledAttributes.recycle();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params);

        mLlViewContainer = new LinearLayout(context);
        mLlViewContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The same params object is given to this view and to the container, and setIndicatorNum
        // later edits its gravity through the container.
        addView(mLlViewContainer, params);
    }

    public void setViewPager(ViewPager viewPager, int index, int indicatorNum) {
        setViewPager(viewPager);
        // The pager is attached first so a missing adapter is logged before the dots are built.
        setIndicatorNum(indicatorNum, index);
    }

    /**
     * 通知数据变化了
     */
    public void notifyDataSetChanged() {
        // Only redraws the existing dots; a change in page count needs setIndicatorNum.
        mLlViewContainer.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int State) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The window must move before getXOffset reads its start index.
        computeStartAndEndIndex(position);
        smoothScrollTo(getXOffset(), 0);
        setCurrentItem(position);
    }

    /**
     * 设置当前在第几个位置
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        int count = mLlViewContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is cast to ImageView; a position outside 0..count-1 leaves every dot
            // unselected.
            ImageView view = (ImageView) mLlViewContainer.getChildAt(i);
            if (i == position) {
                view.setImageResource(mSelected);
            } else {
                view.setImageResource(mUnselected);
            }
        }
    }


    /**
     * 设置ViewPager的指示器数量
     *
     * @param indicatorNum
     * @param currentItem
     */
    public void setIndicatorNum(int indicatorNum, int currentItem) {
        if (indicatorNum < 0) {
            throw new IllegalArgumentException("indicator number must >= 0");
        }

        // A count of zero leaves the row empty.
        mLlViewContainer.removeAllViews();
        for (int i = 0; i < indicatorNum; i++) {
            ImageView indicator = buildIndicator();
            // The first dot gets no margin, so spacing only falls between dots.
            if (i != 0) {
                LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                if (orientation != DEFAULT_ORIENTATION) {
                    parms.setMargins(mIndicatorSpace, 0, 0, 0);
                } else {
                    parms.setMargins(0, mIndicatorSpace, 0, 0);
                }
            }
            if (i == currentItem) {
                indicator.setImageResource(mSelected);
            } else {
                indicator.setImageResource(mUnselected);
            }
            mLlViewContainer.addView(indicator);
        }
        mTotalIndicators = indicatorNum;
        computeMaxNum();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlViewContainer.getLayoutParams();
        // When every dot fits, the row is centred; otherwise it stays at the left so scroll
        // offsets line up with dot positions.
        if (mIndicatorsNumsOnScreen >= mTotalIndicators) {
            params.gravity = (params.gravity | Gravity.CENTER_HORIZONTAL);
        } else {
            params.gravity = (params.gravity & ~Gravity.CENTER_HORIZONTAL);
        }
        // Starts with the window centred on the row. For example, 10 dots with 4 on screen gives
        // start (10 - 4 + 1) / 2 = 3 and end 6.
        mStartIndicatorIndex = (mTotalIndicators - mIndicatorsNumsOnScreen + 1) / 2;
        mEndIndicatorIndex = mStartIndicatorIndex + mIndicatorsNumsOnScreen - 1;

        // Then shifts the window so the current item is visible.
        computeStartAndEndIndex(currentItem);
        // Posted so the scroll runs after this call returns and the new dots can be laid out
        // first.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(getXOffset(), 0);
            }
        });
    }


    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != viewPager) {
            if (mViewPager != null) {
                //clear the old page listener
                mViewPager.setOnPageChangeListener(null);
            }
            PagerAdapter adapter = viewPager.getAdapter();
            // Without an adapter no listener is registered and mViewPager is not replaced.
            if (adapter == null) {
                LogUtils.e("ViewPager does not have adapter instance.");
                return;
            }
            mViewPager = viewPager;
            mViewPager.setOnPageChangeListener(this);
        }
    }
}
