/*
 * Text indicator that shows the current carousel page as "n / total" and listens to a KLViewPager
 * for page changes. Pages from mColorStartPotion onward are numbered as their own group, and pages
 * before it as a separate group. With a 360 image, the first page hides the indicator and the
 * count for the first group starts from the second page. setInitalInfo must be called to set the
 * total before positions can be shown correctly.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerPagerBinder;

import com.bradelor.banner.KLViewPager;
import com.quanoto.R;

/**
 * Carousel number indicator
 * 轮播数字指示器，样式为1/n 的形式
 */
public class DetailCarouselNumberIndicator extends AppCompatTextView implements BannerPagerBinder {
    private KLViewPager mQuanotoViewPager;
    private int mTotalCount;
    /**
     * Index of the first page in the second numbering group; at 0, every page is counted as one
     * group.
     */
    private int mColorStartPotion = 0;
    private boolean mHas360 = false;

    public DetailCarouselNumberIndicator(Context context) {
        super(context);
        initView();
    }

    public DetailCarouselNumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailCarouselNumberIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.detail_carousel_number_indicator_img_1);
    }

    private void setContent(int position) {
        // An out-of-range or -1 position falls back to the last page. For example, with 8 pages
        // position 9 shows "8 / 8" when there is a single group.
        if (position <= -1 || position >= mTotalCount) {
            position = mTotalCount - 1;
        }
        boolean shouldInvisible = false;
        int textTotal;
        int textPosition;
        if (position >= mColorStartPotion) {
            // Example: 8 pages and colorStart 5; position 6 gives "2 / 3".
            textTotal = mTotalCount - mColorStartPotion;
            textPosition = position - mColorStartPotion;
        } else {
            textTotal = mColorStartPotion;
            textPosition = position;
            //有360图时第一张不显示数字，其余从下一张开始计数
            if (mHas360) {
                if (position == 0) {
                    shouldInvisible = true;
                }
                // With a 360 image the first group drops one page. For example, colorStart 5 and
                // position 2 give "2 / 4", and position 0 is hidden.
                textTotal = textTotal - 1;
                textPosition = position - 1;
            }
        }

        if (shouldInvisible) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
        setText((textPosition + 1) + " / " + textTotal);
    }

    @Override
    public void attachToRecyclerView(KLViewPager viewPager) {
        // Returns early when the same pager is passed again, so a listener is not added twice by
        // this method.
        if (mQuanotoViewPager == viewPager) {
            return;
        }

        // detach from the old view pager
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.removeOnPageChangeListener(this);
        }

        mQuanotoViewPager = viewPager;
        if (mQuanotoViewPager != null) {
            mQuanotoViewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the listener again on window attach, paired with its removal on detach, so a
        // detached view gets no page callbacks.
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
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onPageScrolledWhenStateIdle(int state, int position, int offset) {

    }

    @Override
    public void onPageSelected(int position) {
        setContent(position);
    }

    @Override
    public void setInitalInfo(int currentPosition, int totalCount) {
        // The total is stored before setContent because the range check and the counts depend on
        // it.
        mTotalCount = totalCount;
        setContent(currentPosition);
        if (mQuanotoViewPager != null) {
            // Moves the pager to the same start page the text now shows.
            mQuanotoViewPager.setCurrentItem(currentPosition);
        }
    }

    public void setColorStartPotion(int colorStartPotion) {
        this.mColorStartPotion = colorStartPotion;
    }

    public void setHas360(boolean has360) {
        this.mHas360 = has360;
    }

}
