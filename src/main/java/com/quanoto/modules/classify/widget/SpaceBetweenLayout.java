/*
 * Places its visible children in one horizontal row, spreading the leftover width evenly between
 * them and centering the row vertically. onMeasure measures every non-GONE child and writes the
 * summed widths, the tallest height and the visible count into the shared FlowStats mCell.
 * onLayout reads those totals, so it relies on a measure pass having run first. When an exact
 * width is too narrow for the children plus the configured minimum gap, the children are measured
 * again at equal widths.
 */
package com.quanoto.modules.classify.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;

public class SpaceBetweenLayout extends ViewGroup {
    /**
     * Minimum gap in pixels between neighbours, read from the first styled attribute. Only
     * measurement uses it; onLayout computes its own gap from the leftover width.
     */
    private int mSpaceDimension = 0;
    /**
     * When true, each child's width spec is reused as its height spec, so a child that honors its
     * specs comes out square.
     */
    private boolean mChildSquare = false;
    /**
     * Totals from the latest onMeasure. onLayout reads them, and they are cleared at the start of
     * each measure.
     */
    private FlowStats mCell = new FlowStats();

    public SpaceBetweenLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        // Centers the row by adding half of the height not taken by the tallest child. For
        // example, a height of 100 with a tallest child of 60 adds 20 below the top padding.
        int top = getPaddingTop() + (b - t - FlowStats.getMaxHeight(mCell)) / 2;
        // The number of gaps is one less than the visible count. With one visible child it is
        // zero, no gap is computed, and that child sits at the left padding.
        int space = FlowStats.getCount(mCell) - 1;
        int mSpace = 0;
        if (space > 0) {
            // Leftover width is divided evenly. For example, a width of 300 with no padding and
            // three children totalling 210 gives 90 / 2 = 45 px per gap. Integer division drops
            // the remainder, and children that overflow give a negative gap, so they overlap.
            mSpace = (r - l - left - right - FlowStats.getTotalWidth(mCell)) / space;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are skipped here just as in measure, so only the children counted in
            // mCell take up space.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            child.layout(left, top, left + childW, top + childH);
            left = left + childW + mSpace;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clears the totals so that repeated measure passes do not add up.
        FlowStats.resetCell(mCell);

        int childCount = getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Passing 0 as padding means child specs come from the full parent spec, not from the
            // width left after this view's padding.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            int childHeightMeasureSpec = mChildSquare ? childWidthMeasureSpec : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            FlowStats.addCell(mCell, childW, childH);
            visibleCount++;
        }
        // Set here because FlowStats.add does not change count.
        FlowStats.setCount(mCell, visibleCount);

        int width = 0;
        int height = 0;
        int childState = 0;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int parentW = widthSpecSize - getPaddingLeft() - getPaddingRight();
        int parentH = FlowStats.getMaxHeight(mCell);
        int childW = FlowStats.getTotalWidth(mCell);

        // Required width is the sum of the children plus one minimum gap per pair. For example,
        // children totalling 210 with a gap of 10 and three children need 230.
        int paddingX = childW + mSpaceDimension * (visibleCount - 1);
        int paddingY = parentH;

        int widthSizeAndState = 0;
        int heightSizeAndState = 0;

        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:
                if (parentW < paddingX) {
                    // Not enough room: give every visible child an equal share of the width
                    FlowStats.resetCell(mCell);
                    // Equal share per child. For example, parentW 200, a gap of 10 and three
                    // children give (200 - 20) / 3 = 60 each. mCell is refilled with the new sizes
                    // so that onLayout sees them.
                    int itemWidth = (parentW - mSpaceDimension * (visibleCount - 1)) / visibleCount;
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        if (child.getVisibility() == View.GONE) {
                            continue;
                        }
                        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
                        int childHeightMeasureSpec = mChildSquare ? childWidthMeasureSpec : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                        int childW2 = child.getMeasuredWidth();
                        int childH2 = child.getMeasuredHeight();

                        FlowStats.addCell(mCell, childW2, childH2);
                    }
                    FlowStats.setCount(mCell, visibleCount);
                }
                width = parentW;
                // Under EXACTLY, resolveSizeAndState returns the spec size, so the final width is
                // widthSpecSize including padding.
                widthSizeAndState = resolveSizeAndState(parentW, widthMeasureSpec, 0);
                break;
            case MeasureSpec.AT_MOST:
                if (parentW < paddingX) {
                    // Flags that the row does not fit, and the width is clamped to the spec size.
                    childState = View.combineMeasuredStates(0, View.MEASURED_STATE_TOO_SMALL);
                    width = widthSpecSize;
                } else {
                    // Wraps content: the children, the minimum gaps and the horizontal padding.
                    width = paddingX + getPaddingLeft() + getPaddingRight();
                }
                widthSizeAndState = resolveSizeAndState(width, widthMeasureSpec, childState);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = paddingX + getPaddingLeft() + getPaddingRight();
                widthSizeAndState = resolveSizeAndState(width, widthMeasureSpec, 0);
                break;
            default:
                throw new IllegalStateException("Unknown width mode " + "is set: " + widthSpecMode);
        }

        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                width = heightSpecSize;
                // Under EXACTLY, resolveSizeAndState returns the spec size whatever value is
                // passed.
                heightSizeAndState = resolveSizeAndState(width, heightMeasureSpec, 0);
                break;
            case MeasureSpec.AT_MOST:
                // Compares only against the tallest child, because vertical padding is not added
                // to the wanted height.
                if (heightSpecSize < paddingY) {
                    // The height's own flag, kept apart from any width flag set above.
                    childState = View.MEASURED_STATE_TOO_SMALL;
                    height = heightSpecSize;
                } else {
                    childState = 0;
                    height = paddingY;
                }
                heightSizeAndState = resolveSizeAndState(height, heightMeasureSpec, childState);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = paddingY;
                heightSizeAndState = resolveSizeAndState(height, heightMeasureSpec, 0);
                break;
            default:
                throw new IllegalStateException("Unknown height mode " + "is set: " + heightSpecMode);
        }

        setMeasuredDimension(widthSizeAndState, heightSizeAndState);
    }


    @Override
    public CellLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get CellLayoutParams, so their margins are parsed, though
        // measurement and layout here do not use margins.
        return new CellLayoutParams(getContext(), attrs);
    }

    public SpaceBetweenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceBetweenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read back by their position in this array: index 0 is the gap dimension and
        // index 1 is the square flag, so the order must match the two reads below.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.a8n, R.attr.a8o});
        mSpaceDimension = attributes.getDimensionPixelSize(0, 0);
        mChildSquare = attributes.getBoolean(1, false);
        // Returns the TypedArray for reuse once both values are read.
        attributes.recycle();
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are kept when converting from margin-aware params. Plain params carry over only
        // width and height.
        if (p instanceof CellLayoutParams) {
            return new CellLayoutParams((CellLayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new CellLayoutParams((MarginLayoutParams) p);
        }
        return new CellLayoutParams(p);
    }

    /**
     * Running totals of measured child sizes. add updates the maxima and the sums but not count,
     * which callers set through setCount. The static helpers forward to the instance fields and
     * methods.
     */
    public static class FlowStats {
        public int maxHeight;
        public int maxWidth;
        public int totalWidth;
        public int totalHeight;
        public int count;

        public FlowStats() {
        }

        public final void add(int width, int height) {
            maxWidth = Math.max(maxWidth, width);
            maxHeight = Math.max(maxHeight, height);
            totalWidth = totalWidth + width;
            totalHeight = totalHeight + height;
        }

        public final void reset() {
            totalWidth = totalHeight = maxWidth = maxHeight = count = 0;
        }

        public static void resetCell(FlowStats cell) {
            cell.reset();
        }

        public static void addCell(FlowStats cell, int width, int height) {
            cell.add(width, height);
        }

        public static int getCount(FlowStats cell) {
            return cell.count;
        }

        public static int setCount(FlowStats cell, int count) {
            return cell.count = count;
        }

        public static int getTotalHeight(FlowStats cell) {
            return cell.totalHeight;
        }

        public static int getTotalWidth(FlowStats cell) {
            return cell.totalWidth;
        }

        public static int getMaxHeight(FlowStats cell) {
            return cell.maxHeight;
        }
    }

    /**
     * Margin-aware params, so any margins on a child survive the conversions in
     * generateLayoutParams.
     */
    public static class CellLayoutParams extends MarginLayoutParams {
        public CellLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CellLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public CellLayoutParams(LayoutParams source) {
            super(source);
        }
    }
}
