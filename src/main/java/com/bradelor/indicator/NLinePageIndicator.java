/*
 * Draws a page indicator as one rounded bar spanning every page slot, with a second rounded
 * segment in the selected color over the current page's slot. The measure methods size the view to
 * the same content width that onDraw computes: the pages times the line width, plus the gaps
 * between them. The setters store their value, request a layout when the size depends on it, and
 * then request a redraw.
 */
package com.bradelor.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NLinePageIndicator extends View {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mCentered = true;
    private float mLineWidth;
    private float mLineHeight;
    private float mGapWidth;
    private int mTotalPage;
    private int mCurrentPage;

    /**
     * Reused for each shape and reset before each one, so the track and the segment never share an
     * outline.
     */
    private final Path path = new Path();
    private final RectF rectF = new RectF();

    public NLinePageIndicator(Context context) {
        super(context);
    }

    public NLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * EXACTLY takes the parent's size. Otherwise the height is the line height plus the vertical
     * padding, capped by an AT_MOST limit, and rounded up so that a fractional height is never
     * cut.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        float result;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = mLineHeight + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return (int) Math.ceil(result);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        float result;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Example: 3 pages of width 20 with gap 5 and no padding give 3*20 + 2*5 = 70.
            result = getPaddingLeft() + getPaddingRight()
                    + mTotalPage * mLineWidth + (mTotalPage - 1) * mGapWidth;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return (int) Math.ceil(result);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pages, nothing is drawn, not even the track.
        if (mTotalPage == 0) {
            return;
        }
        float totalWordWidth = mTotalPage * (mLineWidth + mGapWidth) - mGapWidth;
        // viewLeft holds the top padding, viewRight starts as the left padding and ends as the
        // track's left edge, and viewBottom holds the right padding.
        float viewLeft = getPaddingTop();
        float viewRight = getPaddingLeft();
        float viewBottom = getPaddingRight();
        // Centers the line vertically inside the padded area.
        float viewContentTop = viewLeft + ((getHeight() - viewLeft - getPaddingBottom()) - mLineHeight) / 2;
        float viewContentBottom = viewContentTop + mLineHeight;
        if (mCentered) {
            // Example: with width 100, no padding and a bar 70 wide, the left edge moves to 15.
            // When not centered, the bar stays at the left padding.
            viewRight += (getWidth() - viewRight - viewBottom) / 2 - totalWordWidth / 2;
        }
        path.reset();
        rectF.left = (viewRight);
        rectF.top = (viewContentTop);
        rectF.right = (viewRight + totalWordWidth);
        rectF.bottom = (viewContentBottom);
        // A radius of half the line height rounds each end into a half circle.
        float[] round = getRadii(mLineHeight / 2, true, true, true, true);
        path.addRoundRect(rectF, round, Path.Direction.CW);
        // The track is one continuous bar, so the gap width only spaces the slots that the
        // selected segment moves between.
        canvas.drawPath(path, mPaintUnselected);

        {
            float _viewRight = viewRight;
            // Page 1 with width 20 and gap 5 starts 25 past the track's left edge, which is 40 in
            // the centered example. The current page is not clamped to the page count.
            _viewRight = _viewRight + mCurrentPage * (mLineWidth + mGapWidth);
            float selectedRight = _viewRight + mLineWidth;
            path.reset();
            round = getRadii(mLineHeight / 2, true, true, true, true);
            rectF.left = _viewRight;
            rectF.top = viewContentTop;
            rectF.right = selectedRight;
            rectF.bottom = viewContentBottom;
            path.addRoundRect(rectF, round, Path.Direction.CW);
            canvas.drawPath(path, mPaintSelected);
        }
    }

    public float getGapWidth() {
        return mGapWidth;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public boolean isCentered() {
        return mCentered;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    /**
     * This uses postInvalidate, so it may be called off the UI thread. The other setters call
     * invalidate; setTotalPage and the size setters also request a layout, as the size follows
     * them.
     */
    public void setCurrentPage(int current) {
        mCurrentPage = current;
        postInvalidate();
    }

    public void setGapWidth(float gapWidth) {
        mGapWidth = gapWidth;
        requestLayout();
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.mLineHeight = lineHeight;
        requestLayout();
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
        requestLayout();
        invalidate();
    }

    public void setSelectedColor(int color) {
        mPaintSelected.setColor(color);
        invalidate();
    }

    public void setTotalPage(int _total) {
        mTotalPage = _total;
        requestLayout();
        postInvalidate();
    }

    public void setUnselectedColor(int color) {
        mPaintUnselected.setColor(color);
        invalidate();
    }

    /**
     * Builds the eight values Path.addRoundRect expects, as x and y radius pairs for the top-left,
     * top-right, bottom-right and bottom-left corners. Corners passed false stay square at 0.
     */
    private float[] getRadii(float r, boolean lt, boolean rt, boolean rb, boolean lb) {
        float[] radiusArray = new float[8];
        if (lt) {
            radiusArray[0] = r;
            radiusArray[1] = r;
        }
        if (rt) {
            radiusArray[2] = r;
            radiusArray[3] = r;
        }
        if (rb) {
            radiusArray[4] = r;
            radiusArray[5] = r;
        }
        if (lb) {
            radiusArray[6] = r;
            radiusArray[7] = r;
        }
        return radiusArray;
    }
}
