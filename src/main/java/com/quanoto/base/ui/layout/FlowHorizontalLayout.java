/*
 * Measuring walks the visible children in order, packs them into lines that fit the width inside
 * the padding, and stores each line's children, width and height in three parallel lists. Layout
 * then reads those lists to place the lines from top to bottom, so onLayout depends on the lists
 * left by the latest onMeasure. Every setter calls requestLayout so that both passes run again.
 */
package com.quanoto.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps them onto new lines when a line is full.
 * <p>
 * landscape spacing is the gap between two children of a line, portrait spacing the gap between
 * two lines. landscape gravity places each line: 0 start, 1 centre, 2 end. portrait gravity places
 * each child inside its line: 0 top, 1 centre, 2 bottom. setLineNums limits the number of lines
 * (0 or less: no limit); children that fall on a later line are not laid out.
 */
public class FlowHorizontalLayout extends ViewGroup {
    public static final int GRAVITY_START = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_END = 2;

    private int mLandscapeSpacing;
    private int mPortraitSpacing;
    /**
     * onLayout only checks for GRAVITY_CENTER and GRAVITY_END, so any other value for either
     * gravity places like GRAVITY_START.
     */
    private int mLandscapeGravity = GRAVITY_START;
    private int mPortraitGravity = GRAVITY_START;
    private int mLineNums;
    /**
     * Index i of these three lists describes the same line; onMeasure clears and refills them,
     * while onLayout and getLineCount only read them.
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();
    private final List<Integer> mLineWidths = new ArrayList<>();

    public FlowHorizontalLayout(Context context) {
        this(context, null);
    }

    public FlowHorizontalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLandscapeSpacing(int spacing) {
        mLandscapeSpacing = spacing;
        requestLayout();
    }

    public int getLandscapeSpacing() {
        return mLandscapeSpacing;
    }

    public void setPortraitSpacing(int spacing) {
        mPortraitSpacing = spacing;
        requestLayout();
    }

    public int getPortraitSpacing() {
        return mPortraitSpacing;
    }

    public void setLandscapeGravity(int gravity) {
        mLandscapeGravity = gravity;
        requestLayout();
    }

    public void setPortraitGravity(int gravity) {
        mPortraitGravity = gravity;
        requestLayout();
    }

    public void setLineNums(int lineNums) {
        mLineNums = lineNums;
        requestLayout();
    }

    public int getLineNums() {
        return mLineNums;
    }

    /** Number of lines laid out by the last measure. */
    public int getLineCount() {
        return mLines.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit no child ever wraps, so all visible children share one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        mLines.clear();
        mLineHeights.clear();
        mLineWidths.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Width and height used are passed as 0, so each child is measured against the full
            // parent spec, not the room left on the current line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line's first child adds no spacing. Example: lineWidth 100, spacing 8 and cw 50
            // give needed 158; with maxLineWidth 150 the child starts a new line.
            int needed = line.isEmpty() ? cw : lineWidth + mLandscapeSpacing + cw;
            // An empty line never breaks, so a child wider than maxLineWidth still gets a line of
            // its own.
            if (!line.isEmpty() && needed > maxLineWidth) {
                mLines.add(line);
                mLineWidths.add(lineWidth);
                mLineHeights.add(lineHeight);
                line = new ArrayList<>();
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, ch);
            }
            line.add(child);
        }
        // The loop stores a line only when the next child breaks it, so the last line is added
        // here; with no visible children the lists stay empty.
        if (!line.isEmpty()) {
            mLines.add(line);
            mLineWidths.add(lineWidth);
            mLineHeights.add(lineHeight);
        }
        // Extra lines are dropped from the end; their children stay out of mLines, so onLayout
        // gives them empty bounds.
        while (mLineNums > 0 && mLines.size() > mLineNums) {
            int last = mLines.size() - 1;
            mLines.remove(last);
            mLineWidths.remove(last);
            mLineHeights.remove(last);
        }

        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < mLines.size(); i++) {
            contentWidth = Math.max(contentWidth, mLineWidths.get(i));
            contentHeight += mLineHeights.get(i);
            if (i > 0) {
                contentHeight += mPortraitSpacing;
            }
        }
        // EXACTLY takes the spec size, AT_MOST takes the content width capped by the spec, and
        // UNSPECIFIED takes the content width as it is.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : contentWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children beyond the line limit get no room.
            View child = getChildAt(i);
            // GONE children are also absent from mLines, so they too end up in a zero rectangle at
            // the origin.
            if (!contains(child)) {
                child.layout(0, 0, 0, 0);
            }
        }
        // The room comes from the final bounds, which can differ from the measured width, so line
        // gravity follows the actual size.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            List<View> line = mLines.get(i);
            int lineHeight = mLineHeights.get(i);
            int left = getPaddingLeft();
            // free is negative when a line is wider than the room, and max(0, ...) then keeps it
            // at the start edge. Example: with available 300 and a line of 200, centre adds 50 and
            // end adds 100.
            int free = available - mLineWidths.get(i);
            if (mLandscapeGravity == GRAVITY_CENTER) {
                left += Math.max(0, free / 2);
            } else if (mLandscapeGravity == GRAVITY_END) {
                left += Math.max(0, free);
            }
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                // spare is the height that the child's margin box leaves free in its line.
                // Example: with line height 60, a child of 40 and no margins, centre moves it down
                // 10 and bottom moves it down 20.
                int spare = lineHeight - ch - lp.topMargin - lp.bottomMargin;
                int childTop = top + lp.topMargin;
                if (mPortraitGravity == GRAVITY_CENTER) {
                    childTop += spare / 2;
                } else if (mPortraitGravity == GRAVITY_END) {
                    childTop += spare;
                }
                int childLeft = left + lp.leftMargin;
                child.layout(childLeft, childTop, childLeft + cw, childTop + ch);
                // The next child starts after this child's right margin plus the landscape
                // spacing, which matches the widths summed in onMeasure.
                left = childLeft + cw + lp.rightMargin + mLandscapeSpacing;
            }
            top += lineHeight + mPortraitSpacing;
        }
    }

    private boolean contains(View child) {
        for (List<View> line : mLines) {
            if (line.contains(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Children must carry MarginLayoutParams because onMeasure and onLayout cast to that type;
     * each of the three generate methods below returns one.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain params keep their width and height, and all of their margins are 0.
        return new MarginLayoutParams(p);
    }
}
