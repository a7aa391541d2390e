/*
 * Shows as many children as fit in one row. It measures them left to right with a fixed gap and
 * stops at the first one that overflows the content width. The fitting children are then placed
 * from the right edge leftward, each centered vertically. onMeasure records the content size and
 * the index of the last fitting child in fields that onLayout reads, so layout depends on a prior
 * measure.
 */
package com.quanoto.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;

public class IntelligenceLayout extends LinearLayout {
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Index of the last child that fits; -1 means none fits.
     */
    private int mLastChildIndex = -1;

    public IntelligenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public IntelligenceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public IntelligenceLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    // 从右向左依次排列能展示的子view，垂直居中
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Starts at the content width, without adding left padding. Each child gets that position
        // as its right edge, then the position moves left by the child's width plus the gap, so
        // the last fitting child ends up rightmost.
        int left = mWidth;
        int horPadding = DensityUtils.scaleInt(5);
        for (int i = mLastChildIndex; i >= 0; i--) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            int top = (mHeight - view.getMeasuredHeight()) / 2;
            // A failure while laying out one child is printed, and the loop continues with the
            // next.
            try {
                view.layout(left - view.getMeasuredWidth(), top, left, top + view.getMeasuredHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            left = left - view.getMeasuredWidth() - horPadding;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        mHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();
        mLastChildIndex = childCount - 1;
        int width = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            LayoutParams childLayoutParams = (LayoutParams) view.getLayoutParams();
            view.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                            childLayoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            childLayoutParams.height));
            // The gap is counted after every child, including the last. With a content width of
            // 300, a gap of 10 and widths of 100, the totals are 110, 220 and 330; the third child
            // overflows, so mLastChildIndex is 1.
            width += view.getMeasuredWidth() + DensityUtils.scaleInt(5);
            if (width > mWidth) {
                i--;
                mLastChildIndex = i;
                break;
            }
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
        }
        // With no height given, the row is as tall as its tallest child that fits.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mHeight = maxHeight;
        }
        // Always reports the spec's full width, not the children's total, and reports the spec's
        // height unless it was UNSPECIFIED.
        setMeasuredDimension(mWidth + getPaddingLeft() + getPaddingRight(),
                mHeight + getPaddingTop() + getPaddingBottom());
    }
}
