/*
 * Flow layout that wraps children into rows and either stretches the gaps in each full row so it
 * spans the content width or keeps a fixed minInterval gap. onMeasure runs a greedy wrap with
 * minInterval between neighbours and reports the widest row and the sum of the row heights.
 * onLayout repeats the wrap from the measured sizes, fills the parallel lists rows, rowHeights and
 * rowSpacings, and stacks the rows top to bottom. The last row always uses minInterval, so it
 * stays packed to the left.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义流式布局，可以有2表现形式 最小间隔和两两对齐
 *
 */
public class JustifyFlowLayout extends ViewGroup {
    /**
     * Rebuilt on every layout. Entry i in rows, rowHeights and rowSpacings describes the same row,
     * so the three lists must grow together.
     */
    private List<List<View>> rows;
    private List<Integer> rowHeights;
    private List<Integer> rowSpacings;
    private int minInterval;
    private boolean justify;

    public JustifyFlowLayout(Context context) {
        this(context, null);
    }

    public JustifyFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustifyFlowLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        rows = new ArrayList<List<View>>();
        rowHeights = new ArrayList<Integer>();
        rowSpacings = new ArrayList<Integer>();
        minInterval = 0;
        justify = true;
    }
    /**
     * Both passes cast children to MarginLayoutParams. These overrides turn XML, default and
     * foreign params into margin params.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        rowSpacings.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // A child starts a new row when its width plus margins, the row so far and one
            // minInterval per existing child exceed the padded width. This counts the same gaps as
            // onMeasure, so at equal width both passes split rows alike. On an empty row, a child
            // wider than the space first closes a row with no views and a height of 0.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin 
                    + minInterval * lineViews.size() > width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                // Spreads the leftover width over the row's gaps. With 300px of space and three
                // children 240px wide in total, each gap is (300 - 240) / 2 = 30px; a row with one
                // child divides by 1. Integer division leaves any remainder at the right end.
                int everySpacing = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / Math.max(1, lineViews.size() - 1);
                rowSpacings.add(everySpacing);
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        // The final row is added after the loop, with minInterval as its spacing instead of a
        // stretched one.
        rowSpacings.add(minInterval);
        rowHeights.add(lineHeight);
        rows.add(lineViews);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = rows.size();
        int space = minInterval;
        for (int i = 0; i < lineNum; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);
            space = rowSpacings.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);

                // In justify mode the row's spacing is added after each child. Otherwise children
                // are separated by minInterval.
                if (justify) {
                    left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + space;
                } else {
                    left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + minInterval;
                }
            }

            // Each row restarts at the left padding and moves down by its tallest child plus
            // margins; no gap goes between rows.
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        int nowChildCount = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // A GONE last child must still add the open row, or that row's height would be
                // lost.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // No gap goes before the first child of a row, so a row of n children has n - 1 gaps.
            int gap = nowChildCount > 0 ? minInterval : 0;
            if (lineWidth + childWidth + gap <= sizeWidth - getPaddingLeft() - getPaddingRight()) {
                lineWidth += childWidth + gap;
                lineHeight = Math.max(lineHeight, childHeight);
                nowChildCount++;
            } else {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
                nowChildCount = 1;
            }
            // The row still open at the last child is added here, since no later child will close
            // it.
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // EXACTLY keeps the parent's size. Other modes report the content plus padding, without
        // clamping to an AT_MOST limit.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }
    /**
     * Both setters only store the value, which applies on the next measure or layout pass.
     */
    public void setJustify(boolean justify) {
        this.justify = justify;
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }
}
