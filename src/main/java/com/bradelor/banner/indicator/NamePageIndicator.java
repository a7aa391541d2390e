/*
 * Shows a text label for the current banner page, picked by page index from a list of strings and
 * drawn on a background drawable. A pager is bound through attachToRecyclerView, which registers
 * this view as its page-change listener, and each onPageSelected then looks up the label in
 * mDataList. setInitalInfo must supply the page count first, because until then no label is shown,
 * and the string list needs an entry for each page. The listener is also added on window attach
 * and removed on detach.
 */
package com.bradelor.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerPagerBinder;

import com.bradelor.banner.KLViewPager;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

public class NamePageIndicator extends AppCompatTextView implements BannerPagerBinder{

    private KLViewPager mQuanotoViewPager;
    private int mTotalCount;
    private List<String> mDataList = new ArrayList<>();

    public NamePageIndicator(Context context) {
        super(context);
        initView();
    }

    public NamePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NamePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setBackgroundResource(R.drawable.bg_indicator_name);
    }

    /**
     * Builds layout params for placing this label in a FrameLayout host: content width, 21dp high,
     * centred horizontally at the bottom with a 9dp bottom margin.
     */
    public static FrameLayout.LayoutParams getNameIndicatorLayoutParam() {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(21f));
        frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        frameLayoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(9f));
        return frameLayoutParams;
    }

    public void addData(String data){
        mDataList.add(data);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addData calls and outside
     * changes to that list both affect which labels are shown.
     */
    public void setDataList(List<String> dataList) {
        mDataList = dataList;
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
        // Binding the same pager again does nothing; otherwise the old pager loses this listener
        // before the new one gains it, and passing null just unbinds.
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
        // Until setInitalInfo has stored a positive count, the label is left unchanged.
        if(mTotalCount <= 0){
            return;
        }
        // Out-of-range positions fall back to the last page: with a count of 3, both -1 and 5 give
        // index 2, so mDataList.get(2) supplies the text.
        int realPos = newPosition;
        if (newPosition <= -1) {
            realPos = mTotalCount - 1;
        } else if (newPosition >= mTotalCount) {
            realPos = mTotalCount - 1;
        }
        setText(mDataList.get(realPos));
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
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.removeOnPageChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setInitalInfo(int position, int totalCount) {
        // The count is stored before the pager is moved, so setContent can bound any position it
        // receives.
        mTotalCount = totalCount;
        if(mQuanotoViewPager != null){
            mQuanotoViewPager.setCurrentItem(position);
        }
    }
}
