/*
 * Draws one bar per page of a ViewPager, side by side and centred, and moves the highlight to each
 * page the pager selects. setViewPager registers this view as the pager's page listener and sets
 * the starting page, and onPageSelected then updates the index and redraws. The bar count comes
 * from the adapter at every measure and draw, and the width and gap setters trigger a new layout
 * because the measured width depends on them.
 */
package com.quanoto.base.ui.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One line a page of a ViewPager, side by side and centred, the current page's line drawn in the
 * selected colour. The lines fill the view's height (less padding).
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar width and gap in pixels: 12dp and 4dp by default, which is 24 px and 8 px at density 2.
     */
    private float mLineWidth;
    private float mGapWidth;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mPaintSelected.setColor(Color.WHITE);
        // An ARGB colour: white with partial alpha, so the unselected bars show dimmer than the
        // selected white one.
        mPaintUnselected.setColor(0x66FFFFFF);
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // The listener is removed from the previous pager first, even when it is the same pager,
        // so the view is registered once. initialPosition is not checked against the count; an
        // index out of range leaves every bar unselected.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
        }
        mCurrentPage = initialPosition;
        requestLayout();
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        // In pixels; a new layout is needed because the measured width depends on it.
        mLineWidth = lineWidth;
        requestLayout();
        invalidate();
    }

    public void setGapWidth(float gapWidth) {
        // In pixels; a new layout is needed because the measured width depends on it.
        mGapWidth = gapWidth;
        requestLayout();
        invalidate();
    }

    /**
     * Returns 0 with no pager or no adapter, which leaves only padding to measure and nothing to
     * draw.
     */
    private int getCount() {
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 4 pages of 24 px bars with 8 px gaps give 4*24 + 3*8 = 120 px plus padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(0, count - 1) * mGapWidth);
        // Asks for 2dp of height, rounded up, plus padding; resolveSize lets an exact or smaller
        // height from the parent win, and the bars then span whatever height results.
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = count * mLineWidth + (count - 1) * mGapWidth;
        // left is where the first bar starts so the row is centred inside the padding; bar i
        // starts i*(width+gap) further right.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            float start = left + i * (mLineWidth + mGapWidth);
            canvas.drawRect(start, top, start + mLineWidth, bottom, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
