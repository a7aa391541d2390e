/*
 * Wraps children into lines along the flow direction: horizontal when orientation is 0, vertical
 * otherwise. onMeasure measures each visible child and places it after the previous one, starting
 * a new line on overflow or for a centered child. It stores the resulting position in that child's
 * FlowLayoutParams through setPosition. onLayout then uses those positions as they are, or for
 * horizontal flow with isCenter set, layoutChildren shifts each row sideways. Gaps come from each
 * child's own attributes, falling back to the layout-wide spacing.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.Res;
import com.quanoto.common.utils.Logger;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * The four fields below are read from the FlowLayout attributes in readAttributes.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int orientation = 0;
    private boolean drawDebugLines = false;
    public List<String> tableStrs = new ArrayList<String>();
    /**
     * Defaults to true, so horizontal flows are row-centered unless setIsCenter(false) is called.
     */
    private boolean isCenter = true;
    /**
     * Left offsets computed by layoutChildren, one per row in top-to-bottom order; the list is
     * rebuilt on every centered layout.
     */
    private List<Integer> measureLen = new ArrayList<Integer>();


    /**
     * Since the alignment on the flow layout is controlled by rules and logic,
     * the children cannot have gravity specified.  The implementation right now
     * ignores children's gravity and sense of location.
     */
    public static class FlowLayoutParams extends LayoutParams {
        /**
         * -1 marks a gap that was not given, so horizontalGapOf and verticalGapOf fall back to the
         * layout's spacing.
         */
        private static int UNSET = -1;
        private int horizontalGap = UNSET;
        private int verticalGap = UNSET;
        private boolean centered = false;
        /**
         * Position in this layout's coordinates, padding included, written by onMeasure and read
         * by onLayout.
         */
        private int top;
        private int left;

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        /**
         * Within the styleable array, index 0 is centered, 1 the horizontal gap and 2 the vertical
         * gap. The array is recycled even if a read throws.
         */
        private void readAttributes(Context c, AttributeSet attributeSet) {
            TypedArray a =
                c.obtainStyledAttributes(attributeSet, Res.Styleable.FlowLayout_LayoutParams);
            try {
                horizontalGap = a.getDimensionPixelSize(1, UNSET);
                verticalGap = a.getDimensionPixelSize(2, UNSET);
                centered = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }

        /**
         * Params built from generic ones keep the size but have no gaps and are not centered.
         */
        public FlowLayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public void setPosition(int x, int y) {
            left = x;
            top = y;
        }

        public boolean hasHorizontalGap() {
            return horizontalGap != UNSET;
        }

        public boolean hasVerticalGap() {
            return verticalGap != UNSET;
        }
    }

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public FlowLayout(
        Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        readAttributes(context, attributeSet);
    }

    /**
     * A gap set on the child wins over the layout-wide spacing.
     */
    private int verticalGapOf(FlowLayoutParams params) {
        return params.hasVerticalGap() ? params.verticalGap : verticalSpacing;
    }

    private Paint createPaint(int c) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(c);
        p.setStrokeWidth(2);
        return p;
    }

    /**
     * Index 0 is horizontal spacing, 1 vertical spacing, 2 orientation, 3 debug lines. With no
     * attribute set the defaults apply: zero spacing, horizontal flow, no debug drawing.
     */
    private void readAttributes(Context c, AttributeSet a) {
        TypedArray styledAttributes = c.obtainStyledAttributes(a, Res.Styleable.FlowLayout);
        try {
            horizontalSpacing = styledAttributes.getDimensionPixelSize(0, 0);
            verticalSpacing = styledAttributes.getDimensionPixelSize(1, 0);
            orientation = styledAttributes.getInteger(2, 0);
            drawDebugLines = styledAttributes.getBoolean(3, false);
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Draws an arrow from the child's right edge and one from its bottom edge, each as long as the
     * gap in effect, with 4 px arrowheads. Yellow means the child's own gap and green the layout
     * spacing. A red tick marks the leading edge of centered children.
     */
    private void drawDebugMarkers(Canvas canvas, View child) {
        if (!drawDebugLines) {
            return;
        }
        Paint horizontalPaint = createPaint(Color.YELLOW);
        Paint verticalPaint = createPaint(Color.GREEN);
        Paint centerPainting = createPaint(Color.RED);

        FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
        if (lp.horizontalGap > 0) {
            float xStart = child.getRight();
            float yStart = child.getTop() + (child.getHeight()) / 2.0f;
            float xEnd = xStart + lp.horizontalGap;
            float yEnd = yStart;
            canvas.drawLine(xStart, yStart, xEnd, yEnd, horizontalPaint);
            canvas.drawLine(xEnd - 4, yEnd - 4, xEnd, yEnd, horizontalPaint);
            canvas.drawLine(xEnd - 4, yEnd + 4, xEnd, yEnd, horizontalPaint);
        } else if (horizontalSpacing > 0) {
            float xStart = child.getRight();
            float yStart = child.getTop() + (child.getHeight()) / 2.0f;
            float xEnd = xStart + horizontalSpacing;
            float yEnd = yStart;
            canvas.drawLine(xStart, yStart, xEnd, yEnd, verticalPaint);
            canvas.drawLine(xEnd - 4, yEnd - 4, xEnd, yEnd, verticalPaint);
            canvas.drawLine(xEnd - 4, yEnd + 4, xEnd, yEnd, verticalPaint);
        }

        if (lp.verticalGap > 0) {
            float xStart = child.getLeft() + (child.getWidth()) / 2.0f;
            float yStart = child.getBottom();
            float xEnd = xStart;
            float yEnd = yStart + lp.verticalGap;
            canvas.drawLine(xStart, yStart, xEnd, yEnd, horizontalPaint);
            canvas.drawLine(xEnd - 4, yEnd - 4, xEnd, yEnd, horizontalPaint);
            canvas.drawLine(xEnd + 4, yEnd - 4, xEnd, yEnd, horizontalPaint);
        } else if (verticalSpacing > 0) {
            float xStart = child.getLeft() + (child.getWidth()) / 2.0f;
            float yStart = child.getBottom();
            float xEnd = xStart;
            float yEnd = yStart + verticalSpacing;
            canvas.drawLine(xStart, yStart, xEnd, yEnd, verticalPaint);
            canvas.drawLine(xEnd - 4, yEnd - 4, xEnd, yEnd, verticalPaint);
            canvas.drawLine(xEnd + 4, yEnd - 4, xEnd, yEnd, verticalPaint);
        }

        if (lp.centered) {
            if (orientation == 0) {
                float x = child.getLeft();
                float y = child.getTop() + (child.getHeight()) / 2.0f;
                canvas.drawLine(x, y - 6, x, y + 6, centerPainting);
            } else {
                float x = child.getLeft() + child.getWidth() / 2.0f;
                float y = child.getTop();
                canvas.drawLine(x - 6, y, x + 6, y, centerPainting);
            }
        }
    }

    private int horizontalGapOf(FlowLayoutParams params) {
        return params.hasHorizontalGap() ? params.horizontalGap : horizontalSpacing;
    }

    /**
     * Lays out the children with every row centered within the screen width.
     */
    private void layoutChildren() {
        measureLen.clear();
        int count = getChildCount();
        int row = 0;
        int temp = 0;
        // The last visible child is located first so the final row's offset is recorded when that
        // child is reached; no later row change would close that row.
        int lastVisible = count - 1;
        while (lastVisible >= 0 && getChildAt(lastVisible).getVisibility() == View.GONE) {
            lastVisible--;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            // Rows are told apart by their top coordinate; a child with the current top extends
            // the row's right edge in temp.
            if (params.top == row) {
                temp = params.left + child.getMeasuredWidth();
            } else {
                row = params.top;
                // A change of top closes the previous row using its last right edge. Only rows
                // closed this way get the extra 5 px taken off.
                int offset = (DensityUtils.getScreenWidth() - temp) / 2 - 5;
                Logger.debug("temp:" + offset);
                measureLen.add(offset);
                temp = params.left + child.getMeasuredWidth();
            }
            if (i == lastVisible) {
                temp = params.left + child.getMeasuredWidth();
                int offset = (DensityUtils.getScreenWidth() - temp) / 2;
                measureLen.add(offset);
            }
        }
        row = 0;
        int rowCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            // A top of 0 means the first row when there is no top padding, so the offset index
            // restarts.
            if (params.top == 0) {
                rowCount = 0;
            }
            // Tops only grow from row to row, so a larger top moves to the next recorded offset.
            if (row < params.top) {
                row = params.top;
                rowCount++;
            }
            int left = measureLen.get(rowCount);
            // Only x is shifted; the top comes straight from onMeasure.
            child.layout(left + params.left, params.top, measureLen.get(rowCount)
                + params.left + child.getMeasuredWidth(), params.top + child.getMeasuredHeight());
        }
    }

    protected FlowLayoutParams createDefaultParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FlowLayoutParams createParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    protected FlowLayoutParams createParams(ViewGroup.LayoutParams layoutParams) {
        return new FlowLayoutParams(layoutParams);
    }

    /**
     * Only FlowLayoutParams are accepted, so ViewGroup converts any other params through
     * generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    /**
     * Markers are drawn after the child so they appear on top of it.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        drawDebugMarkers(canvas, child);
        return result;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultParams();
    }

    /**
     * Used when children are inflated from XML, so per-child gap and centered attributes are read
     * here.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createParams(p);
    }

    public List<String> getTableStrs() {
        return tableStrs;
    }

    /**
     * Positions come from setPosition in onMeasure. When isCenter is false or the flow is
     * vertical they are used as they are; otherwise layoutChildren moves each row sideways.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!isCenter || orientation != 0) {
            int count = getChildCount();

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
                child.layout(params.left, params.top, params.left + child.getMeasuredWidth(),
                    params.top + child.getMeasuredHeight());
            }
        } else {
            layoutChildren();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =
            View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize =
            View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);


        // The line length limit and its mode follow the flow direction.
        if (orientation == 0) {
            // From here on, widthSize is the line limit and heightMode is its mode, whatever the
            // orientation.
            heightMode = widthMode;
        } else {
            widthSize = heightSize;
        }


        // layoutLength is the running length along the line, including the gap after the last
        // child. lineNum is the current line's cross size plus its gap, and lineOffset is where
        // that line starts across. crossLength is the largest child cross size on the line,
        // without the gap.
        int layoutLength = 0;
        int lineNum = 0;
        int lineOffset = 0;
        int crossLength = 0;
        int maxLineLength = 0;

        int count = getChildCount();

        int usedCrossLength = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) continue;
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();

            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    params.width),
                getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    params.height));

            int horizontalMargin = horizontalGapOf(params);
            int verticalMargin = verticalGapOf(params);
            int childWidthSpec = child.getMeasuredWidth();
            int childHeightSpec = child.getMeasuredHeight();
            int childLayoutLength;
            int childCrossLength;
            int childHorizontalMargin;
            int childVerticalMargin;

            // In vertical flow the roles swap: the gap along the flow is the vertical one and the
            // gap between lines is the horizontal one.
            if (orientation == 0) {
                childLayoutLength = childWidthSpec;
                childCrossLength = childHeightSpec;
                childHorizontalMargin = horizontalMargin;
                childVerticalMargin = verticalMargin;
            } else {
                childLayoutLength = childHeightSpec;
                childCrossLength = childWidthSpec;
                childHorizontalMargin = verticalMargin;
                childVerticalMargin = horizontalMargin;
            }

            // lineLength is where this child would end on the current line; layoutLength adds its
            // gap for the next child.
            int lineLength = layoutLength + childLayoutLength;
            layoutLength = lineLength + childHorizontalMargin;

            int lineCross;
            // A new line starts for a centered child, or when the limit is not UNSPECIFIED and the
            // child would pass it. With widthSize 300 and layoutLength 250, an 80 px child gives
            // 330 > 300 and wraps. lineOffset then moves down by the previous line's lineNum.
            if (params.centered ||
                (heightMode != MeasureSpec.UNSPECIFIED && lineLength > widthSize)) {
                // Start a new line.
                crossLength = childCrossLength;
                lineCross = childCrossLength + childVerticalMargin;
                layoutLength = childHorizontalMargin + childLayoutLength;
                lineOffset += lineNum;
                lineLength = childLayoutLength;
            } else {
                lineCross = lineNum;
            }
            // The line's cross size grows to fit the tallest child plus its gap.
            lineNum = Math.max(lineCross, childVerticalMargin + childCrossLength);
            crossLength = Math.max(crossLength, childCrossLength);

            int lineOffsetX;
            int lineOffsetY;

            if (orientation == 0) {
                // The child's start is its end minus its length. With paddingLeft 10, an 8 px gap
                // and widths 50 and 60, the children land at x 10 and 68.
                lineOffsetX = getPaddingLeft() + lineLength - childLayoutLength;
                lineOffsetY = getPaddingTop() + lineOffset;
            } else {
                lineOffsetX = getPaddingLeft() + lineOffset;
                lineOffsetY = getPaddingTop() + lineLength - childHeightSpec;
            }

            params.setPosition(lineOffsetX, lineOffsetY);
            maxLineLength = Math.max(maxLineLength, lineLength);
            // The total cross size ends at the last line's largest child, so the trailing gap of
            // the last line is not counted.
            usedCrossLength = lineOffset + crossLength;
        }

        int totalLength;
        int totalCross;
        if (orientation == 0) {
            totalLength = maxLineLength +
                getPaddingLeft() +
                getPaddingRight();
            totalCross = usedCrossLength + getPaddingBottom() +
                getPaddingTop();
        } else {
            totalLength = maxLineLength +
                getPaddingBottom() +
                getPaddingTop();
            totalCross = usedCrossLength + getPaddingLeft() +
                getPaddingRight();
        }

        if (orientation == 0) {
            // resolveSize clamps the content size to the parent's spec; for vertical flow, length
            // and cross are swapped back to width and height.
            setMeasuredDimension(resolveSize(totalLength, widthMeasureSpec),
                resolveSize(totalCross, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(totalCross, widthMeasureSpec),
                resolveSize(totalLength, heightMeasureSpec));
        }
    }

    /**
     * Only stores the flag; it takes effect at the next layout pass, which this call does not
     * request.
     */
    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }
}
