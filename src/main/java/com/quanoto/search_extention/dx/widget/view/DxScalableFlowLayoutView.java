/*
 * Arranges child views in wrapping lines, caps how many lines show, and can put an action view in
 * place of the last visible items. onMeasure flows each non-GONE child along rows (orientation 0)
 * or columns, stores its position in its LayoutParams x and y, and records the line count and how
 * many leading children fit the active cap. onLayout only reads those stored values. It then
 * centers each row on the screen, bottom-aligns each row, or places children as measured and swaps
 * in the action view. Call setInitParams, then setData, then setScaleActionView, because setData
 * clears the action view.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Children must carry this class's LayoutParams; checkLayoutParams and the generateLayoutParams
 * overrides convert any others when they are added.
 */
public class DxScalableFlowLayoutView extends ViewGroup {
    private AddViewListener addViewListener;
    /**
     * Lines produced by the last measure: starts at 1 and counts each wrap, or equals the active
     * cap once a child would start a line beyond it.
     */
    private int allLineNum;
    /**
     * Number of leading children onLayout places: the index of the first child that would exceed
     * the line cap, or the full child count when nothing overflows.
     */
    private int canShowChildCount;
    /**
     * Action view appended as the last child by setScaleActionView; onLayout hides it at the start
     * of each pass and shows it only in the cases it handles.
     */
    private View defaultLastView;
    /**
     * Set when the line cap cuts children off; only removeAllViews resets it.
     */
    private boolean hasNoShowItem;
    private int horizontalSpacing;
    /**
     * Line caps: initShowLineNum applies by default and maxShowLineNum while isShowMaxLineNum is
     * true; in onMeasure a cap of 0 means no limit.
     */
    private int initShowLineNum;
    private boolean isFirstTooLongNotShow;
    private boolean isHorizontalCenter;
    private boolean isShowMaxLineNum;
    private boolean isVerticalCenter;
    private int maxShowLineNum;
    /**
     * 0 lays children out in rows that wrap downward; any other value flows them in columns that
     * wrap rightward.
     */
    private int orientation;
    private boolean scaleEnable;
    private boolean singleLine;
    /**
     * Per-row left offsets filled by newHorizontalLayout; onLayout clears it first because that
     * method only appends.
     */
    private List<Integer> startX;
    private int verticalSpacing;
    private boolean debugDraw;

    /**
     * Carries per-child spacing overrides, a forced line break, and the position onMeasure
     * computes for onLayout.
     */
    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        /**
         * Sentinel meaning the child has no spacing override and the layout's own spacing applies;
         * an override of 0 is still honored.
         */
        public static int NO_SPACING;
        /**
         * When true, onMeasure starts a new line at this child even if it would fit on the current
         * one.
         */
        public boolean forceNewLine;
        public int horizontalSpacing;
        public int verticalSpacing;
        /**
         * Top-left corner in the parent, padding included, written by onMeasure through
         * setPosition.
         */
        public int x;
        public int y;

        static {
            NO_SPACING = -1;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            verticalSpacing = NO_SPACING;
            horizontalSpacing = NO_SPACING;
            forceNewLine = false;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            verticalSpacing = NO_SPACING;
            horizontalSpacing = NO_SPACING;
            forceNewLine = false;
        }

        /**
         * Only width and height come from source; spacing and forceNewLine start at their
         * defaults.
         */
        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
            verticalSpacing = NO_SPACING;
            horizontalSpacing = NO_SPACING;
            forceNewLine = false;
        }

        public static int horizontalSpacingOf(LayoutParams params) {
            return params.horizontalSpacing;
        }

        public static int verticalSpacingOf(LayoutParams params) {
            return params.verticalSpacing;
        }

        public static int yOf(LayoutParams params) {
            return params.y;
        }

        public static int xOf(LayoutParams params) {
            return params.x;
        }

        public static boolean isForceNewLine(LayoutParams params) {
            return params.forceNewLine;
        }

        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != NO_SPACING;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != NO_SPACING;
        }
    }

    public static interface AddViewListener {
    }

    public DxScalableFlowLayoutView(Context context) {
        this(context, null);
    }

    public DxScalableFlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShowLineNum = 0;
        maxShowLineNum = 0;
        scaleEnable = false;
        horizontalSpacing = 0;
        verticalSpacing = 0;
        orientation = 0;
        debugDraw = false;
        singleLine = false;
        isHorizontalCenter = false;
        isVerticalCenter = false;
        isFirstTooLongNotShow = false;
        defaultLastView = null;
        hasNoShowItem = false;
        allLineNum = 0;
        isShowMaxLineNum = false;
        startX = new ArrayList<>();
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2.0f);
        return paint;
    }

    /**
     * Overlays spacing arrows after each child is drawn. Yellow marks a per-child override and
     * green the layout default, each ending in a two-stroke arrowhead of 4 px. A red tick marks
     * where a forced line break starts.
     */
    private void drawDebugInfo(android.graphics.Canvas canvas, android.view.View child) {
        float start;
        float end;
        if (!debugDraw) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Paint paintYellow = createPaint(Color.YELLOW);
        Paint paintGreen = createPaint(Color.GREEN);
        Paint paintRed = createPaint(Color.RED);

        // The horizontal arrow runs from the child's right edge across the spacing at mid-height;
        // a 10 px override on a child ending at x=200 spans 200 to 210.
        if (LayoutParams.horizontalSpacingOf(lp) > 0) {
            start = (float) child.getRight();
            end = ((float) child.getTop()) + (((float) child.getHeight()) / 2.0f);
            canvas.drawLine(start, end, start + LayoutParams.horizontalSpacingOf(lp), end, paintYellow);
            canvas.drawLine(start + LayoutParams.horizontalSpacingOf(lp) - 4.0f, end - 4.0f, start + LayoutParams.horizontalSpacingOf(lp), end, paintYellow);
            canvas.drawLine(start + LayoutParams.horizontalSpacingOf(lp) - 4.0f, 4.0f + end, start + LayoutParams.horizontalSpacingOf(lp), end, paintYellow);
        } else if (horizontalSpacing > 0) {
            start = (float) child.getRight();
            end = ((float) child.getTop()) + (((float) child.getHeight()) / 2.0f);
            canvas.drawLine(start, end, start + ((float) horizontalSpacing), end, paintGreen);
            canvas.drawLine(((float) horizontalSpacing) + start - 4.0f, end - 4.0f, start + ((float) horizontalSpacing), end, paintGreen);
            canvas.drawLine(((float) horizontalSpacing) + start - 4.0f, 4.0f + end, start + ((float) horizontalSpacing), end, paintGreen);
        }

        if (LayoutParams.verticalSpacingOf(lp) > 0) {
            start = ((float) child.getLeft()) + (((float) child.getWidth()) / 2.0f);
            end = (float) child.getBottom();
            canvas.drawLine(start, end, start, end + LayoutParams.verticalSpacingOf(lp), paintYellow);
            canvas.drawLine(start - 4.0f, (end + LayoutParams.verticalSpacingOf(lp)) - 4.0f, start, end + LayoutParams.verticalSpacingOf(lp), paintYellow);
            canvas.drawLine(4.0f + start, (end + LayoutParams.verticalSpacingOf(lp)) - 4.0f, start, end + LayoutParams.verticalSpacingOf(lp), paintYellow);
        } else if (verticalSpacing > 0) {
            start = ((float) child.getLeft()) + (((float) child.getWidth()) / 2.0f);
            end = (float) child.getBottom();
            canvas.drawLine(start, end, start, end + ((float) verticalSpacing), paintGreen);
            canvas.drawLine(start - 4.0f, (end + ((float) verticalSpacing)) - 4.0f, start, end + ((float) verticalSpacing), paintGreen);
            canvas.drawLine(4.0f + start, (end + ((float) verticalSpacing)) - 4.0f, start, end + ((float) verticalSpacing), paintGreen);
        }

        // The tick crosses the child's leading edge: vertical on the left edge for rows,
        // horizontal on the top edge for columns.
        if (LayoutParams.isForceNewLine(lp)) {
            if (orientation == 0) {
                start = (float) child.getLeft();
                end = ((float) child.getTop()) + (((float) child.getHeight()) / 2.0f);
                canvas.drawLine(start, end - 6.0f, start, 6.0f + end, paintRed);
                return;
            }
            start = ((float) child.getLeft()) + (((float) child.getWidth()) / 2.0f);
            end = (float) child.getTop();
            canvas.drawLine(start - 6.0f, end, 6.0f + start, end, paintRed);
        }
    }

    /**
     * The per-child override wins unless it holds NO_SPACING; otherwise the value from
     * setInitParams or setHorizontalSpacing applies.
     */
    private int getHorizontalSpacing(LayoutParams lp) {
        return lp.hasHorizontalSpacing() ? LayoutParams.horizontalSpacingOf(lp) : horizontalSpacing;
    }

    private int getVerticalSpacing(LayoutParams lp) {
        return lp.hasVerticalSpacing() ? LayoutParams.verticalSpacingOf(lp) : verticalSpacing;
    }

    /**
     * Positions the first width children so each row is centered on the screen width rather than
     * on this view's own width; width here is a child count, not pixels. Rows are recognized by
     * changes in LayoutParams y, so children must stay in the row order onMeasure leaves them in.
     */
    private void newHorizontalLayout(int width) {
        int lineTop = 0;
        int childWidth = 0;
        boolean hasPreNewLine = false;
        int index = 0;
        // first pass: collect the left offset that centers each line on the screen
        while (index < width) {
            View item = getChildAt(index);
            LayoutParams params = (LayoutParams) item.getLayoutParams();
            // childWidth tracks the right edge of the latest child seen on the current row, as x
            // plus width, where x already includes left padding.
            if (LayoutParams.yOf(params) == lineTop) {
                childWidth = LayoutParams.xOf(params) + item.getMeasuredWidth();
                hasPreNewLine = false;
            } else {
                lineTop = LayoutParams.yOf(params);
                // A change of y closes the previous row, whose offset is half the free screen
                // width minus 5. A 1080 px screen and a row ending at 900 give (1080 - 900) / 2 -
                // 5 = 85.
                int leftPadding = (DensityUtils.getScreenWidth() - childWidth) / 2;
                leftPadding -= 5;
                // childWidth is not updated for a row's first child. So when the previous child
                // also began a row (a row holding one child), that child's own right edge is used
                // instead of the stale value.
                if (hasPreNewLine && index > 0) {
                    View lastItem = getChildAt(index - 1);
                    LayoutParams lastParams = (LayoutParams) lastItem.getLayoutParams();
                    leftPadding = ((DensityUtils.getScreenWidth() - LayoutParams.xOf(lastParams)) - lastItem.getMeasuredWidth()) / 2;
                    leftPadding -= 5;
                }
                // If the first child's y is not 0, as with top padding, a leading entry computed
                // from childWidth 0 is added here. The second pass stays aligned because it also
                // advances past index 0 on the first increase of y.
                startX.add(Integer.valueOf(leftPadding));
                hasPreNewLine = true;
            }
            // The last child closes the final row, whose offset omits the 5 px reduction.
            if (index == width - 1) {
                childWidth = LayoutParams.xOf(params) + item.getMeasuredWidth();
                int lastLeftPadding = (DensityUtils.getScreenWidth() - childWidth) / 2;
                startX.add(Integer.valueOf(lastLeftPadding));
            }
            index++;
        }

        int sIndex = 0;
        int temp = 0;
        index = 0;
        while (index < width) {
            View item = getChildAt(index);
            LayoutParams params = (LayoutParams) item.getLayoutParams();
            // sIndex selects the row's entry in startX: it advances each time y grows, so entries
            // are consumed in the order the first pass added them.
            if (LayoutParams.yOf(params) == 0) {
                sIndex = 0;
            }
            if (temp < LayoutParams.yOf(params)) {
                sIndex++;
                temp = LayoutParams.yOf(params);
            }
            // Only x is shifted; y and the measured size stay as onMeasure set them.
            item.layout(startX.get(sIndex).intValue() + LayoutParams.xOf(params), LayoutParams.yOf(params), (startX.get(sIndex).intValue() + LayoutParams.xOf(params)) + item.getMeasuredWidth(), LayoutParams.yOf(params) + item.getMeasuredHeight());
            index++;
        }
    }

    /**
     * Lays out the first width children at their measured positions but pushes shorter children
     * down. Every child in a row then shares the row's bottom edge, with the row height taken from
     * its tallest child.
     */
    private void newVerticalLayout(int width) {
        int index;
        int temp = 0;
        List<Integer> itemHeightList = new ArrayList<>();
        int rowChildHeight = 0;
        // first pass: collect the tallest child height of each line
        for (index = 0; index < width; index++) {
            View item = getChildAt(index);
            LayoutParams params = (LayoutParams) item.getLayoutParams();
            // A row ends when y changes, and its tallest height is stored before the next row
            // starts. The index check keeps a nonzero first y from storing an empty row.
            if (LayoutParams.yOf(params) == temp) {
                if (rowChildHeight < item.getMeasuredHeight()) {
                    rowChildHeight = item.getMeasuredHeight();
                }
            } else {
                temp = LayoutParams.yOf(params);
                if (index > 0) {
                    itemHeightList.add(Integer.valueOf(rowChildHeight));
                }
                if (item.getMeasuredHeight() > 0) {
                    rowChildHeight = item.getMeasuredHeight();
                } else {
                    rowChildHeight = 0;
                }
            }
            // The last child closes the final row, so itemHeightList ends with one entry per row.
            if (index == width - 1) {
                itemHeightList.add(Integer.valueOf(rowChildHeight));
            }
        }
        temp = 0;
        int rowIndex = 0;
        for (index = 0; index < width; index++) {
            View item = getChildAt(index);
            LayoutParams params = (LayoutParams) item.getLayoutParams();
            // Starting temp from the first child's y keeps rowIndex at 0 even when top padding
            // makes that y nonzero.
            if (index == 0) {
                temp = LayoutParams.yOf(params);
                rowIndex = 0;
            }
            if (temp < LayoutParams.yOf(params)) {
                rowIndex++;
                temp = LayoutParams.yOf(params);
            }
            if (item.getMeasuredHeight() == itemHeightList.get(rowIndex).intValue()) {
                item.layout(LayoutParams.xOf(params), LayoutParams.yOf(params), LayoutParams.xOf(params) + item.getMeasuredWidth(), LayoutParams.yOf(params) + item.getMeasuredHeight());
            } else {
                // A shorter child's bottom lands at y plus the row height; a 40 px child at y=100
                // in a 60 px row spans 120 to 160.
                item.layout(LayoutParams.xOf(params), (itemHeightList.get(rowIndex).intValue() + LayoutParams.yOf(params)) - item.getMeasuredHeight(), LayoutParams.xOf(params) + item.getMeasuredWidth(), LayoutParams.yOf(params) + itemHeightList.get(rowIndex).intValue());
            }
        }
    }

    @Override
    public boolean drawChild(android.graphics.Canvas canvas, android.view.View child, long drawingTime) {
        // The debug overlay is drawn after the child so it sits on top.
        boolean result = super.drawChild(canvas, child, drawingTime);
        drawDebugInfo(canvas, child);
        return result;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The action view is collapsed and hidden up front, so it shows only where a branch below
        // places it again.
        if (defaultLastView != null) {
            defaultLastView.layout(0, 0, 0, 0);
            defaultLastView.setVisibility(View.INVISIBLE);
        }
        // Only the children onMeasure found room for are laid out.
        int width = canShowChildCount;
        if (startX != null) {
            startX.clear();
        }
        // Either centering mode handles the whole pass and returns, leaving the action view hidden
        // as set above.
        if (isHorizontalCenter) {
            newHorizontalLayout(width);
            return;
        } else if (isVerticalCenter) {
            newVerticalLayout(width);
            return;
        } else {
            int index;
            for (index = 0; index < width; index++) {
                View child = getChildAt(index);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Holds when the line count equals the active cap, whether children were cut off
                // or the content filled the cap exactly.
                if (allLineNum == (isShowMaxLineNum ? maxShowLineNum : initShowLineNum)) {
                    // width equal to childCount - 1 means only the last child fell past the cap,
                    // which is where setScaleActionView appends the action view. All content then
                    // fits, so each child is placed as measured and the action view stays hidden.
                    if (allLineNum == initShowLineNum && width == getChildCount() - 1 && defaultLastView != null) {
                        child.layout(LayoutParams.xOf(params), LayoutParams.yOf(params), LayoutParams.xOf(params) + child.getMeasuredWidth(), LayoutParams.yOf(params) + child.getMeasuredHeight());
                    } else if (index < width - 2 || width > getChildCount() - 1 || defaultLastView == null || !scaleEnable) {
                        child.layout(LayoutParams.xOf(params), LayoutParams.yOf(params), LayoutParams.xOf(params) + child.getMeasuredWidth(), LayoutParams.yOf(params) + child.getMeasuredHeight());
                        // An action view that fit inside the range is shown when more lines than
                        // the initial cap are in use, which is the expanded state.
                        if (child == defaultLastView && allLineNum > initShowLineNum && scaleEnable) {
                            defaultLastView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // put the scale action view in place of the last visible item(s)
                        if (index == width - 2) {
                            // This decision is made at the second-to-last visible child. If the
                            // last visible child is at least as wide as the action view, only that
                            // child is replaced on the next iteration; otherwise both are
                            // collapsed and the action view takes this slot. With width 6, a 120
                            // px child 5 and a 100 px action view, child 4 stays and the action
                            // view lands at child 5's x and y.
                            View nextChild = getChildAt(index + 1);
                            if (nextChild.getMeasuredWidth() >= defaultLastView.getMeasuredWidth()) {
                                child.layout(LayoutParams.xOf(params), LayoutParams.yOf(params), LayoutParams.xOf(params) + child.getMeasuredWidth(), LayoutParams.yOf(params) + child.getMeasuredHeight());
                                continue;
                            } else {
                                child.layout(0, 0, 0, 0);
                                nextChild.layout(0, 0, 0, 0);
                            }
                        }
                        // The action view takes the stored x and y of the child it replaces,
                        // ignoring its own LayoutParams position. Every remaining child in range
                        // has been collapsed by now, so the loop ends.
                        defaultLastView.layout(LayoutParams.xOf(params), LayoutParams.yOf(params), LayoutParams.xOf(params) + defaultLastView.getMeasuredWidth(), LayoutParams.yOf(params) + defaultLastView.getMeasuredHeight());
                        defaultLastView.setVisibility(View.VISIBLE);
                        child.layout(0, 0, 0, 0);
                        break;
                    }
                } else {
                    child.layout(LayoutParams.xOf(params), LayoutParams.yOf(params), LayoutParams.xOf(params) + child.getMeasuredWidth(), LayoutParams.yOf(params) + child.getMeasuredHeight());
                    if (child == defaultLastView && allLineNum > initShowLineNum && scaleEnable) {
                        defaultLastView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Children past the shown count get zero-size bounds, except the action view, whose
            // placement was decided above.
            int i = getChildCount() - 1;
            while (i >= width) {
                View child = getChildAt(i);
                if (child != defaultLastView) {
                    child.layout(0, 0, 0, 0);
                }
                i--;
            }
            return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available space excludes padding; children are measured against the spec minus the same
        // padding.
        int sizeWidth = ((android.view.View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight()) - getPaddingLeft());
        int sizeHeight = ((android.view.View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()) - getPaddingBottom());
        int modeWidth = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
        // size and mode along the direction in which children follow each other
        int sizePrimary = sizeHeight;
        int modePrimary = modeHeight;
        if (orientation == 0) {
            sizePrimary = sizeWidth;
            modePrimary = modeWidth;
        }
        // These results are read later by onLayout and the getters. canShowChildCount stays at the
        // full count unless the cap cuts children off.
        allLineNum = 1;
        int count = getChildCount();
        canShowChildCount = count;
        // Active cap; 0 disables the limit in the check below.
        int maxLines;
        if (isShowMaxLineNum) {
            maxLines = maxShowLineNum;
        } else {
            maxLines = initShowLineNum;
        }
        int maxPrimarySize = 0;
        // primaryOffset is where the next child starts on the current line. lineSpaceSecondary is
        // the current line's thickness plus spacing, and secondaryOffset is where the current line
        // begins across lines.
        int primaryOffset = 0;
        int lineCount = 1;
        int lineSpaceSecondary = 0;
        int itemHeightMax = 0;
        int secondaryOffset = 0;
        int totalSecondarySize = 0;
        for (int index = 0; index < count; index++) {
            View item = getChildAt(index);
            if (item.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) item.getLayoutParams();
                // Children are measured with their own LayoutParams width and height against the
                // parent spec minus padding.
                item.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width), getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
                int hSpacing = getHorizontalSpacing(params);
                int vSpacing = getVerticalSpacing(params);
                boolean forceNewLineAfter = singleLine;
                int childWidth = item.getMeasuredWidth();
                int childHeight = item.getMeasuredHeight();

                // With this option set, a first row child whose width equals the whole available
                // width hides the entire layout and stops measuring. The measured content is then
                // only padding, and nothing in this class makes the layout visible again.
                if (isFirstTooLongNotShow && orientation == 0 && index == 0 && childWidth == sizeWidth) {
                    setVisibility(View.GONE);
                    break;
                }
                int childSize;
                int childFullSelfSize;
                int spacingPrimary;
                int spacingSecondary;
                if (orientation == 0) {
                    childSize = childHeight;
                    childFullSelfSize = childWidth;
                    spacingPrimary = hSpacing;
                    spacingSecondary = vSpacing;
                } else {
                    childSize = childWidth;
                    childFullSelfSize = childHeight;
                    spacingPrimary = vSpacing;
                    spacingSecondary = hSpacing;
                }
                // childEnd is the child's far edge on its line. Spacing is added only to the next
                // start, so trailing spacing never causes a wrap. With 300 px available, 10 px
                // spacing and widths 100, 150, 50: the ends 100 and 260 fit, but the third ends at
                // 320 and wraps.
                int childEnd = primaryOffset + childFullSelfSize;
                primaryOffset = childEnd + spacingPrimary;
                int lineSize;
                // Wrapping by size is skipped when the primary spec is UNSPECIFIED (mode 0), so
                // the line then grows without bound.
                if (LayoutParams.isForceNewLine(params) || (modePrimary != 0 && childEnd > sizePrimary)) {
                    lineCount++;
                    if (forceNewLineAfter) {
                        // In single-line mode the first child that would wrap is removed from the
                        // layout, and no further children are measured.
                        removeView(item);
                        break;
                    }
                    // Starting a line beyond the cap ends measuring, and only the children before
                    // this one are shown. The action view is measured here so onLayout can compare
                    // its width.
                    if (maxLines != 0 && lineCount > maxLines) {
                        allLineNum = maxLines;
                        canShowChildCount = index;
                        hasNoShowItem = true;
                        if (defaultLastView != null) {
                            defaultLastView.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), defaultLastView.getLayoutParams().width), getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), defaultLastView.getLayoutParams().height));
                        }
                        break;
                    }
                    allLineNum++;
                    // On a new line the child starts at 0, and the line begins after the previous
                    // line's thickness, spacing included.
                    lineSize = childSize + spacingSecondary;
                    childEnd = childFullSelfSize;
                    secondaryOffset += lineSpaceSecondary;
                    primaryOffset = childFullSelfSize + spacingPrimary;
                    itemHeightMax = childSize;
                } else {
                    lineSize = lineSpaceSecondary;
                }
                // The line's thickness is its largest child plus that child's spacing, while
                // itemHeightMax keeps the largest child alone.
                lineSpaceSecondary = Math.max(lineSize, childSize + spacingSecondary);
                itemHeightMax = Math.max(itemHeightMax, childSize);
                int childLeft;
                int childTop;
                if (orientation == 0) {
                    // The stored position is the child's start edge on its line plus padding;
                    // subtracting the size undoes the end computed above.
                    childLeft = (getPaddingLeft() + childEnd) - childFullSelfSize;
                    childTop = getPaddingTop() + secondaryOffset;
                } else {
                    childLeft = getPaddingLeft() + secondaryOffset;
                    childTop = (getPaddingTop() + childEnd) - childHeight;
                }
                params.setPosition(childLeft, childTop);
                maxPrimarySize = Math.max(maxPrimarySize, childEnd);
                // Content size across lines counts the last line without trailing spacing, so two
                // 40 px rows with 8 px spacing give 48 + 40 = 88.
                totalSecondarySize = secondaryOffset + itemHeightMax;
            }
        }
        int primaryTotal;
        if (orientation == 0) {
            totalSecondarySize += getPaddingBottom() + getPaddingTop();
            primaryTotal = maxPrimarySize + (getPaddingLeft() + getPaddingRight());
        } else {
            totalSecondarySize += getPaddingLeft() + getPaddingRight();
            primaryTotal = maxPrimarySize + (getPaddingBottom() + getPaddingTop());
        }
        if (orientation == 0) {
            // resolveSize reconciles the content size with the spec's mode and limit.
            setMeasuredDimension(resolveSize(primaryTotal, widthMeasureSpec), resolveSize(totalSecondarySize, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(totalSecondarySize, widthMeasureSpec), resolveSize(primaryTotal, heightMeasureSpec));
        }
    }

    @Override
    public void removeAllViews() {
        // Also forgets the action view and returns to the initial cap, so setScaleActionView must
        // be called again after refilling.
        super.removeAllViews();
        defaultLastView = null;
        hasNoShowItem = false;
        isShowMaxLineNum = false;
    }

    /**
     * Null or empty input leaves the current children in place. Otherwise all children are
     * replaced, each first detached from any previous parent because addView rejects a view that
     * already has one.
     */
    public void setData(List<View> views) {
        if (views != null && views.size() > 0) {
            removeAllViews();
            for (View child : views) {
                if (child.getParent() != null) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                if (!(defaultLastView == null || defaultLastView.getParent() == null)) {
                    ((ViewGroup) defaultLastView.getParent()).removeView(defaultLastView);
                }
                addView(child);
            }
        }
    }

    /**
     * Spacing arguments are in dp and are converted to pixels; caps of 0 mean unlimited lines.
     */
    public void setInitParams(int initLine, int maxLine, boolean scaleEnable, int horizontalSpacing, int verticalSpacing) {
        initShowLineNum = initLine;
        maxShowLineNum = maxLine;
        this.scaleEnable = scaleEnable;
        this.horizontalSpacing = DensityUtils.dpToPx(horizontalSpacing);
        this.verticalSpacing = DensityUtils.dpToPx(verticalSpacing);
    }

    /**
     * The view is stored even when it is not attached. It is appended as the last child only if
     * children exist and scaling is enabled, so setData and setInitParams must come first.
     */
    public void setScaleActionView(View defaultLastView) {
        if (defaultLastView != null) {
            this.defaultLastView = defaultLastView;
            if (!(getChildCount() == 0 || !scaleEnable)) {
                if (this.defaultLastView.getParent() != null) {
                    ((ViewGroup) this.defaultLastView.getParent()).removeView(this.defaultLastView);
                }
                addView(this.defaultLastView, getChildCount());
            }
            // The action view starts invisible, and onLayout decides when to show it.
            this.defaultLastView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both dimensions.
        return new LayoutParams(-2, -2);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Reports the first child's override when it has one, else the layout's spacing.
     */
    public int getHorizontalSpacing() {
        if (getChildAt(0) != null) {
            LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
            return lp.hasHorizontalSpacing() ? LayoutParams.horizontalSpacingOf(lp) : horizontalSpacing;
        } else {
            return horizontalSpacing;
        }
    }

    @Override
    public boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public int getAllLineNum() {
        return allLineNum;
    }

    public int getCanShowChildCount() {
        return canShowChildCount;
    }

    /**
     * Switches between the initial and maximum caps; the change applies at the next measure pass.
     */
    public void reverseShowMaxLineNumTag() {
        isShowMaxLineNum = !isShowMaxLineNum;
    }

    public void setAddViewListener(AddViewListener addViewListener) {
        this.addViewListener = addViewListener;
    }

    public void setFirstTooLongNotShow(boolean isFirstTooLongNotShow) {
        this.isFirstTooLongNotShow = isFirstTooLongNotShow;
    }

    /**
     * Takes pixels as given, unlike setInitParams, which converts from dp.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setInitShowLineNum(int initShowLineNum) {
        this.initShowLineNum = initShowLineNum;
    }

    /**
     * Selects row centering on the screen width in onLayout; this takes precedence over
     * setVerticalCenter.
     */
    public void setIsHorizontalCenter(boolean isCenter) {
        isHorizontalCenter = isCenter;
    }

    public void setShowMaxLineNum(boolean showMaxLineNum) {
        isShowMaxLineNum = showMaxLineNum;
    }

    /**
     * Selects bottom alignment within rows in onLayout, used only when horizontal centering is
     * off.
     */
    public void setVerticalCenter(boolean center) {
        isVerticalCenter = center;
    }
}
