/*
 * Arranges children in wrapping lines. onMeasure measures each visible child and runs it along the
 * main axis, which is width when orientation is HORIZONTAL and height otherwise. It starts a new
 * line when a child would end past the available size or when the child asks for a break, and it
 * stores each child's left and top in its LayoutParams. onLayout then reads those stored positions
 * for the first canShowChildCount children. It either shifts each line toward the screen's
 * horizontal center, bottom-aligns children within their line, or places them exactly as stored.
 * Spacing comes from a child's own LayoutParams when set, otherwise from this layout's attributes.
 */
package com.quanoto.base.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    // orientation 为水平方向时的取值
    private static final int HORIZONTAL = 0;

    /**
     * Default gaps in pixels placed after each child, along a line and between lines; a child's
     * own flowHorizontalSpacing or flowVerticalSpacing overrides them.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    /**
     * HORIZONTAL (0) fills rows left to right; every other value is treated as vertical, filling
     * columns top to bottom, with the roles of width and height swapped in onMeasure.
     */
    private int orientation = 0;

    private boolean debugDraw = false;
    /**
     * singleLine removes from this view the first child that would open a second line; lineNum
     * caps the number of lines, and 0 means no cap.
     */
    private boolean singleLine = false;
    private int lineNum = 0;
    /**
     * allLineNum and canShowChildCount are results of the last onMeasure: the lines used, and how
     * many leading children onLayout will place.
     */
    private int allLineNum = 0;
    private int canShowChildCount;
    /**
     * These flags choose the onLayout path. Horizontal centering wins when orientation is
     * HORIZONTAL, then isVerticalCenter (bottom alignment per line), then plain placement with
     * optional bottom gravity. Horizontal centering is on by default.
     */
    private boolean isHorizontalCenter = true;
    private boolean isVerticalCenter = false;
    private boolean isGravityBottom = false;
    /**
     * Holds one x offset per line, rebuilt by newHorizontalLayout on each layout pass and indexed
     * by line number.
     */
    private List<Integer> startX = new ArrayList<Integer>();
    /**
     * When set, a HORIZONTAL layout hides itself during measure if its first child measures
     * exactly as wide as the content width.
     */
    private boolean isFirstTooLongNotShow = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleParameters(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
        readStyleParameters(context, null);
    }

    private void readStyleParameters(Context context, AttributeSet attributeSet) {
        // In the layout editor no attributes are read, so the field defaults stay in force.
        if (isInEditMode()) {
            return;
        }
        // Each getter index below is the position of the attribute in this array, so reordering
        // the array means changing those indices too.
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                new int[]{R.attr.debugDraw, R.attr.horizontalSpacing, R.attr.flowLayoutSpareFirst, R.attr.lineNum,
                        R.attr.flowLayoutSpareSecond, R.attr.orientation, R.attr.singleLine, R.attr.verticalSpacing});
        try {
            horizontalSpacing = a.getDimensionPixelSize(1, 0);
            verticalSpacing = a.getDimensionPixelSize(7, 0);
            orientation = a.getInteger(5, HORIZONTAL);
            debugDraw = a.getBoolean(0, false);
            singleLine = a.getBoolean(6, false);
            lineNum = a.getInteger(3, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * A child's own spacing wins whenever it differs from unsetValue (-1), so an explicit 0 on a
     * child removes the layout-wide gap for that child.
     */
    private int getHorizontalSpacing(LayoutParams lp) {
        return lp.hasHorizontalSpacing() ? LayoutParams.getSpecifiedHorizontalSpacing(lp) : horizontalSpacing;
    }

    private int getVerticalSpacing(LayoutParams lp) {
        return lp.hasVerticalSpacing() ? LayoutParams.getSpecifiedVerticalSpacing(lp) : verticalSpacing;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child draws first, so the debug marks land on top of it.
        boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebugInfo(canvas, child);
        return more;
    }

    /**
     * A fresh Paint is built for each child drawn, with a 2-pixel stroke.
     */
    private Paint createPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2f);
        return p;
    }

    // 调试模式下绘制子view的间距及强制换行标记
    private void drawDebugInfo(Canvas canvas, View child) {
        if (!debugDraw) {
            return;
        }

        // The first paint marks gaps a child sets itself, the second marks gaps taken from the
        // layout defaults, and the third marks forced line breaks.
        Paint xPaint = createPaint(0xffffff00);
        Paint xPaint2 = createPaint(0xff00ff00);
        Paint yPaint = createPaint(0xffff0000);

        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Draws an arrow from the child's right edge at its vertical middle, spanning the gap,
        // with two 4-pixel head strokes. A specified gap of 0 or less falls back to drawing the
        // default gap, if that is positive.
        if (LayoutParams.getSpecifiedHorizontalSpacing(lp) > 0) {
            float sx = child.getRight();
            float sy = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(sx, sy, sx + LayoutParams.getSpecifiedHorizontalSpacing(lp), sy, xPaint);
            canvas.drawLine(
                    sx + LayoutParams.getSpecifiedHorizontalSpacing(lp) - 4.0f,
                    sy - 4.0f,
                    sx + LayoutParams.getSpecifiedHorizontalSpacing(lp),
                    sy,
                    xPaint);
            canvas.drawLine(
                    sx + LayoutParams.getSpecifiedHorizontalSpacing(lp) - 4.0f,
                    sy + 4.0f,
                    sx + LayoutParams.getSpecifiedHorizontalSpacing(lp),
                    sy,
                    xPaint);
        } else if (horizontalSpacing > 0) {
            float sx = child.getRight();
            float sy = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(sx, sy, sx + horizontalSpacing, sy, xPaint2);
            canvas.drawLine(sx + horizontalSpacing - 4.0f, sy - 4.0f, sx + horizontalSpacing, sy, xPaint2);
            canvas.drawLine(sx + horizontalSpacing - 4.0f, sy + 4.0f, sx + horizontalSpacing, sy, xPaint2);
        }
        // Draws the same kind of arrow downward from the child's bottom edge at its horizontal
        // middle, spanning the vertical gap.
        if (LayoutParams.getSpecifiedVerticalSpacing(lp) > 0) {
            float sx = child.getLeft() + child.getWidth() / 2.0f;
            float sy = child.getBottom();
            canvas.drawLine(sx, sy, sx, sy + LayoutParams.getSpecifiedVerticalSpacing(lp), xPaint);
            canvas.drawLine(
                    sx - 4.0f,
                    sy + LayoutParams.getSpecifiedVerticalSpacing(lp) - 4.0f,
                    sx,
                    sy + LayoutParams.getSpecifiedVerticalSpacing(lp),
                    xPaint);
            canvas.drawLine(
                    sx + 4.0f,
                    sy + LayoutParams.getSpecifiedVerticalSpacing(lp) - 4.0f,
                    sx,
                    sy + LayoutParams.getSpecifiedVerticalSpacing(lp),
                    xPaint);
        } else if (verticalSpacing > 0) {
            float sx = child.getLeft() + child.getWidth() / 2.0f;
            float sy = child.getBottom();
            canvas.drawLine(sx, sy, sx, sy + verticalSpacing, xPaint2);
            canvas.drawLine(sx - 4.0f, sy + verticalSpacing - 4.0f, sx, sy + verticalSpacing, xPaint2);
            canvas.drawLine(sx + 4.0f, sy + verticalSpacing - 4.0f, sx, sy + verticalSpacing, xPaint2);
        }
        // A forced break is drawn as a 12-pixel tick across the edge where the line starts: the
        // left edge in horizontal orientation, the top edge otherwise.
        if (LayoutParams.isForceNewLine(lp)) {
            if (orientation == HORIZONTAL) {
                float sx = child.getLeft();
                float sy = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(sx, sy - 6.0f, sx, sy + 6.0f, yPaint);
            } else {
                float sx = child.getLeft() + child.getWidth() / 2.0f;
                float sy = child.getTop();
                canvas.drawLine(sx - 6.0f, sy, sx + 6.0f, sy, yPaint);
            }
        }
    }

    // 布局展示。包含垂直居中和水平居中
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the children onMeasure placed are laid out; children cut off by singleLine or
        // lineNum are not laid out again.
        int lineNum = canShowChildCount;
        // The list is cleared because newHorizontalLayout appends to it on every pass and indexes
        // it by line.
        if (startX != null) {
            startX.clear();
        }
        if (isHorizontalCenter && orientation == HORIZONTAL) {
            newHorizontalLayout(lineNum);
        } else if (isVerticalCenter) {
            newVerticalLayout(lineNum);
        } else {
            // With bottom gravity each child sits on the bottom of its line: the lines are the
            // children sharing a top, the line's height that of its tallest child.
            java.util.Map<Integer, Integer> lineHeights = new java.util.HashMap<Integer, Integer>();
            if (isGravityBottom) {
                for (int i = 0; i < lineNum; i++) {
                    View view = getChildAt(i);
                    if (view != null) {
                        int top = LayoutParams.getTop((LayoutParams) view.getLayoutParams());
                        Integer height = lineHeights.get(top);
                        if (height == null || height < view.getMeasuredHeight()) {
                            lineHeights.put(top, view.getMeasuredHeight());
                        }
                    }
                }
            }
            for (int i = 0; i < lineNum; i++) {
                View view = getChildAt(i);
                if (view != null) {
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    // The shift is the line's tallest height minus the child's own. For example,
                    // with a line maximum of 60 and a child of 40, the child moves 20 pixels down.
                    // Without bottom gravity the map is never read and the shift is 0.
                    int shift = isGravityBottom ? lineHeights.get(LayoutParams.getTop(lp)) - view.getMeasuredHeight() : 0;
                    view.layout(
                            LayoutParams.getLeft(lp),
                            LayoutParams.getTop(lp) + shift,
                            LayoutParams.getLeft(lp) + view.getMeasuredWidth(),
                            LayoutParams.getTop(lp) + shift + view.getMeasuredHeight());

                }
            }
        }
    }

    /**
     * Centers each line on the screen width reported by DensityUtils, not on this view's width.
     * The first pass walks visible children, treats a change in stored top as the start of a new
     * line, and appends the x offset of the line just ended to startX. The second pass counts
     * lines the same way and shifts each child right by its line's offset.
     */
    private void newHorizontalLayout(int childCount) {
        int curTop = 0;
        int curWidth = 0;
        boolean isNew = false;
        // last is the final visible child among the first childCount; the final line's offset is
        // appended when that child is reached.
        int last = childCount - 1;
        while (last >= 0 && getChildAt(last).getVisibility() == GONE) {
            last--;
        }
        int prev = -1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // On the same line, curWidth tracks the right edge of the latest child, which is where
            // the line ends.
            if (LayoutParams.getTop(lp) == curTop) {
                curWidth = LayoutParams.getLeft(lp) + child.getMeasuredWidth();
                isNew = false;
            } else {
                curTop = LayoutParams.getTop(lp);
                // This is the offset for the line just finished. With a screen of 1080 and a line
                // ending at 600, it is (1080 - 600) / 2 - 5 = 235.
                int offsetx = (DensityUtils.getScreenWidth() - curWidth) / 2 - 5;
                // If the previous child itself opened a line, curWidth was never updated for it,
                // so that one-child line's end comes from the previous child's left plus its
                // width.
                if (isNew && prev >= 0) {
                    View preChild = getChildAt(prev);
                    LayoutParams preChildLp = (LayoutParams) preChild.getLayoutParams();
                    offsetx = (DensityUtils.getScreenWidth()
                            - LayoutParams.getLeft(preChildLp) - preChild
                            .getMeasuredWidth()) / 2 - 5;
                }
                startX.add(offsetx);
                isNew = true;
            }
            // The last visible child closes the final line, and its offset leaves out the 5-pixel
            // adjustment: an end of 400 on 1080 gives 340.
            if (i == last) {
                curWidth = LayoutParams.getLeft(lp) + child.getMeasuredWidth();
                int offsetx = (DensityUtils.getScreenWidth() - curWidth) / 2;
                startX.add(offsetx);
            }
            prev = i;
        }
        int curTop2 = 0;
        int number = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A top of 0 is the first line, index 0, and each larger top moves to the next startX
            // entry. Lines must arrive in increasing top order, as onMeasure stores them.
            if (LayoutParams.getTop(lp) == 0) {
                number = 0;
            }
            if (curTop2 < LayoutParams.getTop(lp)) {
                number++;
                curTop2 = LayoutParams.getTop(lp);
            }
            child.layout(startX.get(number) + LayoutParams.getLeft(lp), LayoutParams.getTop(lp),
                    startX.get(number) + LayoutParams.getLeft(lp) + child.getMeasuredWidth(), LayoutParams.getTop(lp)
                    + child.getMeasuredHeight());
        }
    }

    /**
     * Bottom-aligns children within each line. The first pass collects, for each run of
     * consecutive children sharing a top, the tallest measured height. The second pass places each
     * child so its bottom sits at the line's top plus that height.
     */
    private void newVerticalLayout(int childCount) {
        List<Integer> heightList = new ArrayList<Integer>();
        int curTop = 0;
        int curHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (LayoutParams.getTop(lp) == curTop) {
                if (curHeight < child.getMeasuredHeight()) {
                    curHeight = child.getMeasuredHeight();
                }
            } else {
                curTop = LayoutParams.getTop(lp);
                // A line's height is recorded when the next line starts, and the final line's
                // height is recorded at the last child, so heightList holds one entry per line, in
                // order.
                if (i > 0) {
                    heightList.add(curHeight);
                }
                if (child.getMeasuredHeight() > 0) {
                    curHeight = child.getMeasuredHeight();
                } else {
                    curHeight = 0;
                }
            }
            if (i == childCount - 1) {
                heightList.add(curHeight);
            }
        }
        int curTop2 = 0;
        int number = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Line counting starts from the first child's top, so a nonzero top padding still maps
            // that line to index 0.
            if (i == 0) {
                curTop2 = LayoutParams.getTop(lp);
                number = 0;
            }
            if (curTop2 < LayoutParams.getTop(lp)) {
                number++;
                curTop2 = LayoutParams.getTop(lp);
            }
            // A child as tall as its line keeps its stored top. Otherwise, with a line height of
            // 60 and a child of 40, the top moves down by 20 so both bottoms meet.
            if (child.getMeasuredHeight() == heightList.get(number)) {
                child.layout(LayoutParams.getLeft(lp), LayoutParams.getTop(lp),
                        LayoutParams.getLeft(lp) + child.getMeasuredWidth(), LayoutParams.getTop(lp)
                        + child.getMeasuredHeight());
            } else {
                child.layout(LayoutParams.getLeft(lp), LayoutParams.getTop(lp) + heightList.get(number)
                        - child.getMeasuredHeight(), LayoutParams.getLeft(lp) + child.getMeasuredWidth(),
                        LayoutParams.getTop(lp) + heightList.get(number));
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content size is the spec size less padding. In UNSPECIFIED mode it sets no limit, and
        // lines break only on forced breaks.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // "Long" is the axis a line runs along; "short" is the axis lines stack on.
        int longSizeLimit = orientation == HORIZONTAL ? selfWidth : selfHeight;
        int longSizeMode = orientation == HORIZONTAL ? selfWidthMode : selfHeightMode;

        int measuredLong = 0;
        int measuredShort = 0;
        // 之前各行在短边方向上累计占用的尺寸
        int previousLinesShort = 0;

        // lineShortSize is the current line's thickness including the child's spacing;
        // lineLongSize is the next free position along the line, including trailing spacing.
        int lineShortSize = 0;
        int lineLongSize = 0;
        // 当前行子view在短边方向上的最大尺寸（不含间距）
        int lineMaxChildShort = 0;
        int lineCount = 1;

        // These results are reset on every measure pass.
        allLineNum = 1;
        int childCount = getChildCount();
        // All children count as shown unless a break below stops the loop early.
        canShowChildCount = childCount;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();

            // Children are measured against the full parent spec less padding, not against the
            // space left on the current line.
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                            childLayoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            childLayoutParams.height));

            int childHorizontalSpacing = getHorizontalSpacing(childLayoutParams);
            int childVerticalSpacing = getVerticalSpacing(childLayoutParams);
            boolean singleLine = this.singleLine;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Hides the whole layout and stops measuring at the first child, so no child is placed
            // and the measured content is padding only.
            if (isFirstTooLongNotShow) {
                if (orientation == HORIZONTAL && i == 0 && childWidth == selfWidth) {
                    setVisibility(GONE);
                    break;
                }
            }
            int childShortSize;
            int childLongSize;
            int childShortSizeSpacing;
            int childLongSizeSpacing;

            if (orientation == HORIZONTAL) {
                childShortSize = childHeight;
                childLongSize = childWidth;
                childShortSizeSpacing = childVerticalSpacing;
                childLongSizeSpacing = childHorizontalSpacing;
            } else {
                childShortSize = childWidth;
                childLongSize = childHeight;
                childShortSizeSpacing = childHorizontalSpacing;
                childLongSizeSpacing = childVerticalSpacing;
            }
            // 当前子view在长边方向上的结束位置
            int childEnd = lineLongSize + childLongSize;
            // The child's end is checked without its trailing gap. With a limit of 300, a gap of
            // 10 and widths of 120, the ends 120 and 250 fit; the third child ends at 380 and
            // wraps to start at 0.
            lineLongSize = childEnd + childLongSizeSpacing;
            // A line breaks on a forced break, or when a limit exists and the child's end passes
            // it.
            if (LayoutParams.isForceNewLine(childLayoutParams)
                    || (longSizeMode != MeasureSpec.UNSPECIFIED && childEnd > longSizeLimit)) {
                lineCount++;
                if (singleLine) {
                    // The overflowing child is removed from this view and the loop stops, so later
                    // children are neither measured nor placed.
                    removeView(child);
                    canShowChildCount = i;
                    break;
                }
                if (lineNum != 0 && lineCount > lineNum) {
                    allLineNum = lineNum;
                    canShowChildCount = i;
                    break;
                }
                allLineNum++;
                // The finished line's thickness, spacing included, is added to previousLinesShort,
                // and the child starts the new line at position 0 along the main axis.
                previousLinesShort += lineShortSize;
                lineShortSize = childShortSize + childShortSizeSpacing;
                lineLongSize = childLongSize + childLongSizeSpacing;
                childEnd = childLongSize;
                lineMaxChildShort = childShortSize;
            }
            lineShortSize = Math.max(lineShortSize, childShortSize + childShortSizeSpacing);
            lineMaxChildShort = Math.max(lineMaxChildShort, childShortSize);

            int childLeft = 0;
            int childTop = 0;

            if (orientation == HORIZONTAL) {
                // The child's start along the line is its end minus its length, offset by padding;
                // its cross position is the total thickness of earlier lines.
                childLeft = getPaddingLeft() + childEnd - childLongSize;
                childTop = getPaddingTop() + previousLinesShort;
            } else {
                childLeft = getPaddingLeft() + previousLinesShort;
                childTop = getPaddingTop() + childEnd - childLongSize;
            }
            childLayoutParams.setPosition(childLeft, childTop);

            measuredLong = Math.max(measuredLong, childEnd);
            // The last line adds only its tallest child, without trailing spacing, while earlier
            // lines include theirs.
            measuredShort = previousLinesShort + lineMaxChildShort;
        }

        if (orientation == HORIZONTAL) {
            measuredLong += getPaddingLeft() + getPaddingRight();
            measuredShort += getPaddingTop() + getPaddingBottom();
        } else {
            measuredLong += getPaddingTop() + getPaddingBottom();
            measuredShort += getPaddingLeft() + getPaddingRight();
        }

        if (orientation == HORIZONTAL) {
            // resolveSize reconciles the content size with the parent's spec mode, so an EXACTLY
            // spec overrides the measured content.
            int resolvedWidth = View.resolveSize(measuredLong, widthMeasureSpec);
            int resolvedHeight = View.resolveSize(measuredShort, heightMeasureSpec);
            setMeasuredDimension(resolvedWidth, resolvedHeight);
        } else {
            int resolvedWidth = View.resolveSize(measuredShort, widthMeasureSpec);
            int resolvedHeight = View.resolveSize(measuredLong, heightMeasureSpec);
            setMeasuredDimension(resolvedWidth, resolvedHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Carries per-child spacing overrides and a forced line break read from XML, plus the left and
     * top that onMeasure computes for onLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * -1 marks a spacing not given in XML.
         */
        public static int unsetValue = -1;

        public int specifiedHorizontalSpacing = unsetValue;
        public int specifiedVerticalSpacing = unsetValue;
        public int left;
        public int top;
        public boolean forceNewLine = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readStyleParametersFroms(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Copying from a plain ViewGroup.LayoutParams keeps width and height; the overrides stay
         * unset and forceNewLine stays false.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * 读取xml中预设的参数信息
         */
        public final void readStyleParametersFroms(Context c, AttributeSet attrs) {
            // Each getter index below matches the attribute's position in this array.
            TypedArray a = c.obtainStyledAttributes(attrs,
                    new int[]{R.attr.flowHorizontalSpacing, R.attr.flowNewLine, R.attr.flowVerticalSpacing});
            try {
                specifiedHorizontalSpacing = a.getDimensionPixelSize(0, unsetValue);
                specifiedVerticalSpacing = a.getDimensionPixelSize(2,
                        unsetValue
                );
                forceNewLine = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        }

        public boolean hasHorizontalSpacing() {
            return specifiedHorizontalSpacing != unsetValue;
        }

        public boolean hasVerticalSpacing() {
            return specifiedVerticalSpacing != unsetValue;
        }

        public static int getSpecifiedHorizontalSpacing(LayoutParams params) {
            return params.specifiedHorizontalSpacing;
        }

        public static int getSpecifiedVerticalSpacing(LayoutParams params) {
            return params.specifiedVerticalSpacing;
        }

        public static int getLeft(LayoutParams params) {
            return params.left;
        }

        public static int getTop(LayoutParams params) {
            return params.top;
        }

        /**
         * 设置位置
         */
        public void setPosition(int left, int top) {
            this.left = left;
            this.top = top;
        }

        /**
         * 获取是否强制换行
         */
        public static boolean isForceNewLine(LayoutParams params) {
            return params.forceNewLine;
        }
    }

    /**
     * Reports the first child's own spacing when it has one, otherwise the layout default; with no
     * children it reports only the default.
     */
    public int getHorizontalSpacing() {
        if (getChildAt(0) != null) {
            LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
            return lp.hasHorizontalSpacing() ? LayoutParams.getSpecifiedHorizontalSpacing(lp) : this.horizontalSpacing;
        } else {
            return this.horizontalSpacing;
        }
    }

    /**
     * The new value is used on the next measure; this setter does not request layout itself.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * 水平居中
     */
    public void setIsHorizontalCenter(boolean isHCenter) {
        // The flag is read only in onLayout, so it takes effect on the next layout pass.
        this.isHorizontalCenter = isHCenter;
    }

    /**
     * 垂直居中
     *
     * @param isVerCen 是否垂直居中
     */
    public void setVerticalCenter(boolean isVerCen) {
        this.isVerticalCenter = isVerCen;
    }

    /**
     * 底部对齐: children of a line align on its bottom (used when neither centering applies).
     */
    public void setGravityBottom(boolean isGravityBottom) {
        this.isGravityBottom = isGravityBottom;
    }

    /**
     * requestLayout re-runs onMeasure, where the cap is applied.
     */
    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
        requestLayout();
        invalidate();
    }

    /**
     * 获取当前UI展示的行数
     */
    public int getAllLineNum() {
        // The value is only meaningful after a measure pass.
        return allLineNum;
    }

    /**
     * 获取当前UI展示的view的数量
     */
    public int getCanShowChildCount() {
        return canShowChildCount;
    }

    /**
     * 设置如果宽度超过预定宽度则不显示
     */
    public void setFirstTooLongNotShow(boolean isFirstTooLongNotShow) {
        // The flag is read in onMeasure.
        this.isFirstTooLongNotShow = isFirstTooLongNotShow;
    }
}
