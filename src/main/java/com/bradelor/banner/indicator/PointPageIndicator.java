/*
 * Draws one dot per banner page in a row and marks the dot of the current page as selected.
 * setInitalInfo builds the dots from the page count. Once a pager is bound with
 * attachToRecyclerView, each onPageSelected clears the selected state on every child and sets it
 * on the dot at the clamped position. Listener registration follows window attachment: added on
 * attach, removed on detach, and added directly in attachToRecyclerView only while attached.
 */
package com.bradelor.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerPagerBinder;

import com.bradelor.banner.KLViewPager;

import app.util.DensityUtils;

/**
 * @description 点指示器
 */
public class PointPageIndicator extends LinearLayout implements BannerPagerBinder {

    private KLViewPager mQuanotoViewPager;
    private int mTotalCount;

    public PointPageIndicator(Context context) {
        super(context);
        initView();
    }

    public PointPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PointPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){

    }

    @Override
    public void onPageScrolledWhenStateIdle(int currentPosition, int targetPosition, int positionOffset) {

    }

    @Override
    public void onPageSelected(int position) {
        setContent(position);
    }

    @Override
    public void onPageScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onPageScrollStateChanged(int newState) {

    }

    @Override
    public void attachToRecyclerView(KLViewPager recyclerView) {
        // Binding the same pager again changes nothing; any old pager is unregistered first so it
        // no longer drives these dots.
        if (mQuanotoViewPager == recyclerView) {
            return;
        }
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.removeOnPageChangeListener(this);
        }
        // Registers at once while attached; otherwise page callbacks begin once
        // onAttachedToWindow registers the listener.
        mQuanotoViewPager = recyclerView;
        if (mQuanotoViewPager != null && isAttachedToWindow()) {
            mQuanotoViewPager.addOnPageChangeListener(this);
        }
    }

    private void setContent(int newPosition) {
        // Unlike the text indicators, negative positions clamp to the first dot, while positions
        // past the end go to the last: with 5 dots, position 7 selects index 4.
        int realPos = newPosition;
        if (newPosition <= -1) {
            realPos = 0;
        } else if (newPosition >= mTotalCount) {
            realPos = mTotalCount - 1;
        }
        // Walks the actual children rather than mTotalCount, so the dot at realPos, if present,
        // ends up selected and every other child is cleared.
        int size = getChildCount();
        for(int i = 0;i < size;i++){
            View pointView = getChildAt(i);
            pointView.setSelected(i == realPos);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the listener before super stops page callbacks once the view leaves the window.
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.removeOnPageChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setInitalInfo(int position, int totalCount) {
        mTotalCount = totalCount;
        // Each dot is a plain 8dp square View, and all but the last get a 10dp right margin, so 3
        // dots span 8+10+8+10+8 = 44dp.
        for(int i = 0;i < mTotalCount;i++) {
            View view = new View(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if(i != mTotalCount - 1) {
                params.rightMargin = DensityUtils.dpToPx(10f);
            }
            params.width = params.height = DensityUtils.dpToPx(8f);
            view.setBackground(getResources().getDrawable(R.drawable.bg_point_indicator));
            // The first dot starts selected, so one dot is highlighted before any page callback
            // arrives.
            if (i == 0) {
                view.setSelected(true);
            }
            addView(view, params);
        }
        // The count and the dots are in place before the pager is moved to the starting position.
        if(mQuanotoViewPager != null){
            mQuanotoViewPager.setCurrentItem(position);
        }
    }
}
