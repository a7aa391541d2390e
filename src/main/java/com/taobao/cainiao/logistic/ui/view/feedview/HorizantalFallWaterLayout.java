/*
 * Places children left to right and starts a new row whenever the next child would pass the
 * available width. onMeasure must run first: it stores the spec width in maxWidth, measures each
 * child with no size limit and counts the rows. onLayout then reads maxWidth to wrap the children
 * the same way. The left padding serves as the gap both between children and above each row.
 */
package com.taobao.cainiao.logistic.ui.view.feedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HorizantalFallWaterLayout extends ViewGroup {
    /**
     * Set in onMeasure and read in onLayout, so layout depends on a prior measure pass.
     */
    private int maxWidth;

    public HorizantalFallWaterLayout(Context context) {
        super(context);
    }

    public HorizantalFallWaterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizantalFallWaterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum = getChildCount();
        int margin = getPaddingLeft();
        int line = 1;
        int containerWidth = 0;

        for (int i = 0; i < childNum; i++) {
            View childView = getChildAt(i);
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            // containerWidth holds the right edge of the previously placed child, so each child
            // starts one padding gap to its right.
            int childLeft = containerWidth + margin;
            containerWidth = childLeft + childViewWidth;
            int childRight = containerWidth;
            int childTop = margin * line + childViewHeight * (line - 1);
            int childBottom = childTop + childViewHeight;

            // wrap to the next line when the child would pass the available width
            if (containerWidth > maxWidth) {
                line++;
                // After wrapping, the child starts one padding gap from the left edge, and
                // containerWidth restarts from its right edge.
                childLeft = margin + 0;
                containerWidth = childViewWidth + childLeft;
                childRight = containerWidth;
                childTop = margin * line + childViewHeight * (line - 1);
                childBottom = childTop + childViewHeight;
            }
            childView.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childNum = getChildCount();
        int containerWidth = 0;
        int containorHeight = 0;
        int childViewHeight = 0;
        int margin = getPaddingLeft();
        int line = 1;
        for (int i = 0; i < childNum; i++) {
            View childView = getChildAt(i);
            // A spec of 0 means UNSPECIFIED with size 0, so each child reports its preferred size
            // regardless of the parent's width.
            childView.measure(0, 0);
            containorHeight += childView.getMeasuredHeight();
            if (childView.getMeasuredHeight() > childViewHeight) {
                childViewHeight = childView.getMeasuredHeight();
            }
            // Worked example: with maxWidth 300, padding 10 and children 100 wide, the running
            // width goes 110, 220, then 330 > 300, so line becomes 2 and the running width
            // restarts at 110.
            containerWidth += margin + childView.getMeasuredWidth();
            if (containerWidth > maxWidth) {
                line++;
                containerWidth = margin + childView.getMeasuredWidth();
            }
            new StringBuilder().append("containorHeight : ").append(containorHeight).append(" childViewHeight ").append(childViewHeight);
        }

        new StringBuilder().append("maxWidth : ").append(maxWidth);

        // Height is the row count, found by wrapping the same way as onLayout, times the tallest
        // child plus the left padding gap above each row.
        if (childNum > 0) {
            containorHeight = line * (margin + childViewHeight);
        }

        // Width is always the spec size, whatever its mode; with no children the height stays 0.
        setMeasuredDimension(maxWidth, containorHeight);
    }
}
