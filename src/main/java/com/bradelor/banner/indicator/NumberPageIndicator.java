/*
 * Shows the current banner page as a one-based counter such as "2 / 4" on a background drawable.
 * Once a pager is bound with attachToRecyclerView, each onPageSelected builds the text from the
 * position and the count stored by setInitalInfo. The pager listener is added on window attach and
 * removed on detach.
 */
package com.bradelor.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerPagerBinder;

import com.bradelor.banner.KLViewPager;

/**
 * @description 带数字的指示器
 */
public class NumberPageIndicator extends AppCompatTextView implements BannerPagerBinder {

    private KLViewPager mQuanotoViewPager;
    private int mTotalCount;

    public NumberPageIndicator(Context context) {
        super(context);
        initView();
    }

    public NumberPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NumberPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setBackgroundResource(R.drawable.bg_indicator_number);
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
        // Binding the same pager again does nothing; otherwise the previous pager stops calling
        // this view before the new one registers it.
        if (mQuanotoViewPager == recyclerView) {
            return;
        }
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.removeOnPageChangeListener(this);
        }
        mQuanotoViewPager = recyclerView;
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.addOnPageChangeListener(this);
        }
    }

    private void setContent(int newPosition) {
        // Positions below zero or past the end map to the last page: with a count of 4, both -1
        // and 4 become index 3.
        int realPos = newPosition;
        if (newPosition <= -1) {
            realPos = mTotalCount - 1;
        } else if (newPosition >= mTotalCount) {
            realPos = mTotalCount - 1;
        }
        // The pre-increment turns the zero-based index into a one-based number, so index 1 of 4
        // reads "2 / 4".
        setText(++realPos + " / " + mTotalCount);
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
        // Unregistering before super keeps the pager from calling into a view that has left the
        // window.
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.removeOnPageChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setInitalInfo(int position, int totalCount) {
        // setContent reads this count, so it must be set before page selections can show the right
        // total.
        mTotalCount = totalCount;
        if(mQuanotoViewPager != null){
            mQuanotoViewPager.setCurrentItem(position);
        }
    }
}
