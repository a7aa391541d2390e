/*
 * Horizontal row of dot views that marks which page of a QuanotoViewPager is shown.
 * attachToRecyclerView stores the pager, onAttachedToWindow registers this view as its page-change
 * listener, and onDetachedFromWindow removes it, so the pager has to be attached before the view
 * reaches the window for page changes to arrive. setInitalInfo builds one dot per page and then
 * moves the pager to the default position. From then on, onPageSelected re-marks the selected dot
 * through setContent.
 */
package com.quanoto.modules.seeding.idea.discussion.banner;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.modules.goodsdetail.newarch.banner.indicator.PageIndicator;
import com.quanoto.modules.goodsdetail.newarch.viewpager.QuanotoViewPager;
import com.quanoto.seeding.R;

public class PointPageIndicator extends LinearLayout implements PageIndicator {
    private static final String TAG = "PointPageIndicator";
    /**
     * Number of dots built by setInitalInfo; setContent uses it to clamp positions into
     * 0..mTotalCount-1.
     */
    private int mTotalCount;

    public PointPageIndicator(Context context) {
        super(context);
        initView();
    }

    public PointPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PointPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.removeOnPageChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setInitalInfo(int defaultPosition, int totalCount) {
        mTotalCount = totalCount;
        for (int i = 0; i < mTotalCount; i++) {
            View childView = new View(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dot except the last gets a 10dp right gap, so the row has no trailing space
            // after the final dot.
            if (i != mTotalCount - 1) {
                params.rightMargin = DensityUtils.dpToPx(10);
            }
            params.width = DensityUtils.dpToPx(8f);
            params.height = params.width;
            childView.setBackground(getResources().getDrawable(R.drawable.select_dot_page_indicator));
            // The first dot always starts selected. The highlight follows defaultPosition only if
            // the pager's setCurrentItem below reports an onPageSelected to this listener.
            if (i == 0) {
                childView.setSelected(true);
            }
            addView(childView, params);
        }
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.setCurrentItem(defaultPosition);
        }
    }

    private QuanotoViewPager mQuanotoViewPager;

    @Override
    public void attachToRecyclerView(QuanotoViewPager pager) {
        // Only the reference is replaced here. Registration happens in onAttachedToWindow, so a
        // pager set while already attached is not registered until the next attach.
        if (mQuanotoViewPager != pager) {
            mQuanotoViewPager = pager;
        }
    }

    @Override
    public void onPageScrolled(RecyclerView currDiscussion, int i, int v) {

    }

    @Override
    public void onPageScrolledWhenStateIdle(int currentPostion, int nextPosition, int offset) {

    }

    @Override
    public void onPageSelected(int position) {
        setContent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setContent(int currentPosition) {
        // Clamp example: with 3 dots, position -1 selects dot 0 and position 5 selects dot 2. With
        // mTotalCount 0, the upper branch yields -1, so no dot is selected.
        if (currentPosition < 0) {
            currentPosition = 0;
        } else if (currentPosition >= mTotalCount) {
            currentPosition = mTotalCount - 1;
        }
        int childCount = getChildCount();
        // Each child is set selected only when its index equals the clamped position, so at most
        // one dot is highlighted at a time.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setSelected(i == currentPosition);
        }
    }
}
