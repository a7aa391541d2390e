/*
 * Draws a row of dots for the pages of a ViewPager and fills the dot of the current page.
 * setViewPager registers this view as the pager's page listener, and onPageSelected then stores
 * the page and redraws. Each pager event is also passed on to the optional listener. The dot count
 * is read from the pager's adapter at every measure and draw, so a change in pages needs only a
 * new layout pass.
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
 * One dot a page of a ViewPager, in a centred row, the current page's dot filled in the selected
 * colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * The two paints differ only in colour; anti-aliasing keeps the small circles round.
     */
    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are in pixels, made from 3dp and 6dp: at density 2 a dot is 12 px wide, with
     * 12 px between dots.
     */
    private float mRadius;
    private float mGap;
    private ViewPager mViewPager;
    /**
     * Index of the filled dot; a value outside 0..count-1 leaves every dot unfilled, since onDraw
     * only compares it with indices in range.
     */
    private int mCurrentPage;
    /**
     * Optional; it gets every pager event this view receives, and onPageSelected reaches it only
     * after this view has moved its dot.
     */
    private ViewPager.OnPageChangeListener mListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
        mPaintSelected.setColor(Color.DKGRAY);
        mPaintUnselected.setColor(Color.LTGRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is removed from the old pager first, so switching pagers, or passing the
        // same one again, leaves this view registered once. Null detaches: the count becomes 0 and
        // nothing is drawn.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            // The filled dot starts on whatever page the pager shows now.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /** The listener hears the pager's page events through this indicator. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** Moves the pager, and the filled dot, to the page. */
    public void setCurrentItem(int item) {
        // Without a pager only the dot moves.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        mCurrentPage = item;
        invalidate();
    }

    /** The pager's pages changed: the dots are counted again. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    /**
     * Returns 0 with no pager or no adapter; onMeasure then asks only for padding and one dot's
     * height, and onDraw draws nothing.
     */
    private int getCount() {
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is every dot plus the gaps between them: 3 pages at 6 px radius and 12 px gap give
        // 3*12 + 2*12 = 60 px plus padding. resolveSize lets an exact or smaller size from the
        // parent win.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // Centres the row inside the padding; cx is the centre of the first dot, and each next dot
        // is one diameter plus one gap further on, e.g. cx, cx+24 and cx+48 for the numbers above.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cx + i * (2 * mRadius + mGap), cy, mRadius, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
