/*
 * Shows the selected page as text of the form "n / total" over a drawable background. The banner
 * gives it the pager through attachToRecyclerView and the total through setInitalInfo. It
 * subscribes to the pager only while attached to a window, and it rewrites its text on each
 * onPageSelected while ignoring the other callbacks.
 */
package com.quanoto.modules.goodsdetail.newarch.banner.indicator;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.quanoto.R;
import com.quanoto.modules.goodsdetail.newarch.viewpager.QuanotoViewPager;

public class NumberPageIndicator extends AppCompatTextView implements PageIndicator {

    /**
     * Zero until setInitalInfo runs.
     */
    private int mTotalCount;

    private QuanotoViewPager mQuanotoViewPager;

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

    private void initView() {
        setBackground(getContext().getResources().getDrawable(R.drawable.number_page_indicator));
    }

    /**
     * 根据序号，设置内容
     *
     * @param index
     */
    private void setContent(int index) {
        // Clamps the index into range before the 1-based display. With 5 pages, index 7 shows "5 /
        // 5" and index -2 shows "1 / 5". With a total of 0, a non-negative index becomes -1 and
        // shows "0 / 0".
        if (index < 0) {
            index = 0;
        } else if (index >= mTotalCount) {
            index = mTotalCount - 1;
        }
        setText((index + 1) + " / " + mTotalCount);
    }


    @Override
    public void attachToRecyclerView(QuanotoViewPager quanotoViewPager) {
        // Only stores the pager. Listening starts in onAttachedToWindow, so calling this after the
        // view is already attached registers nothing.
        if (mQuanotoViewPager != quanotoViewPager) {
            mQuanotoViewPager = quanotoViewPager;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // addOnPageChangeListener skips duplicates, so repeated attaches do not stack
        // registrations.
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
    public void onPageScrolled(RecyclerView recyclerView, int position, int positionOffset) {
    }

    @Override
    public void onPageScrolledWhenStateIdle(int currentItem, int positionOffset, int lastScrollX) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        setContent(position);

    }

    @Override
    public void setInitalInfo(int currentItem, int totalCount) {
        // The total is set before jumping, because setCurrentItem fires onPageSelected and
        // setContent needs the new total to clamp and format.
        mTotalCount = totalCount;

        // Without a pager the text stays unchanged until a selection arrives.
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.setCurrentItem(currentItem);
        }

    }
}
