/*
 * Shows a horizontal row of up to five RefundStateItem markers joined by thin line views, built
 * for an integer state code and a list of captions. setData clears the old children, lets a
 * state-specific createChild method build the markers and colour the lines, and then adds them.
 * onMeasure records the full size offered by the parent and measures each child. onLayout then
 * picks a layout method by the same state code and places every marker and line in pixel
 * coordinates. Until setData has run, or when the caption list was too short for the state,
 * onLayout places nothing, and mDy (set by some builders) lifts the last marker and trims the last
 * line.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;

import app.util.DensityUtils;

import res.ResourceUtils;

import java.util.List;

/**
 * Extends FrameLayout only as a container: onMeasure and onLayout are fully overridden without
 * calling super, so FrameLayout's gravity and margin handling never applies to these children.
 */
public class RefundStatesView extends FrameLayout {
    /**
     * Kept so that the createChild methods, which run long after construction, can create child
     * views.
     */
    private Context mContext;
    /**
     * State code from the last setData call; onLayout switches on it, so it must select the layout
     * method that matches the children setData built for the same code.
     */
    private int mState;
    /**
     * True when the caption list was null or too short for the state; no children exist then, and
     * onLayout returns before touching any marker field.
     */
    private boolean mError;
    /**
     * Stays false until the first setData call, so a layout pass before any data arrives does not
     * dereference the still-null marker fields.
     */
    private boolean mHasSetData;
    /**
     * Line colours are resolved once in init and then applied by the createChild methods to the
     * line views.
     */
    private int mColorGray;
    private int mColorRed;
    /**
     * Captions in left-to-right marker order; a builder reads indices 0 to n-1 after checking that
     * the list holds at least n entries.
     */
    private List<String> mTextList;
    /**
     * mWidth and mHeight are copied from the measure specs in onMeasure; all layout coordinates
     * come from them, not from the bounds passed to onLayout.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Half of the amount by which a marker image's decoded width exceeds the dot size; it is zero
     * unless an image builder sets it, and only layoutState0 and layoutState11 read it.
     */
    private int mDy;
    /**
     * Markers numbered left to right; the ones a state does not use stay null, and addChildView
     * skips them.
     */
    private RefundStateItem mDot1;
    private RefundStateItem mDot2;
    private RefundStateItem mDot3;
    private RefundStateItem mDot4;
    private RefundStateItem mDot5;
    /**
     * Connector lines, Line1 leftmost; each one joins two neighbouring markers, or half of a
     * segment when a marker sits at the segment's midpoint.
     */
    private View mLine1;
    private View mLine2;
    private View mLine3;
    private View mLine4;

    /**
     * All three constructors run init, so the colours and background are set whether the view is
     * built in code or inflated from XML.
     */
    public RefundStatesView(Context context) {
        super(context);
        init(context);
    }

    public RefundStatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefundStatesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mColorGray = ResourceUtils.getColor(mContext, R.color.aa);
        mColorRed = ResourceUtils.getColor(mContext, R.color.nn);
        setBackgroundColor(ResourceUtils.getColor(mContext, R.color.hf));
    }

    /**
     * Takes the size of each spec regardless of its mode, so under wrap_content the view fills the
     * parent's upper bound; for example, AT_MOST 1080 gives a measured width of 1080.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child1 = getChildAt(i);
            // addChildView passes plain ViewGroup.LayoutParams, but addView converts them through
            // FrameLayout.generateLayoutParams, which is why this cast holds; the WRAP_CONTENT
            // sizes make each child measure to its own content.
            LayoutParams params = (LayoutParams) child1.getLayoutParams();
            // Padding is subtracted before the child spec is built, so a child never measures
            // wider or taller than the padded area.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child1.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Ignores the changed flag and the given bounds and recomputes every position on each pass
     * from mWidth, mHeight and the children's measured sizes.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Returning here is required: after a failed or missing setData the marker fields are
        // null, and every layout method below dereferences them.
        if (mError || !mHasSetData) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        // dotSize is the gap left on the track for each marker, and lineHeight is the line
        // thickness; both are truncated from float dimensions to whole pixels.
        int dotSize = (int) getResources().getDimension(R.dimen.nl);

        int lineHeight = (int) getResources().getDimension(R.dimen.nk);
        // These groups must match the builders that setData calls for the same codes. For example,
        // state 9 builds three markers and two lines in createChild9, and layoutState8 reads
        // exactly mDot1 to mDot3 and mLine1 and mLine2; a code routed to a method that reads a
        // field its builder left null would crash here.
        switch (mState) {
            case 1:
            case 3:
            case 17:
                layoutState1(paddingLeft, dotSize, lineHeight);
                break;
            case 2:
            case 4:
            case 6:
            case 7:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
                layoutState0(paddingLeft, dotSize, lineHeight);

                break;
            case 5:
                layoutState3(paddingLeft, dotSize, lineHeight);
                break;
            case 8:
                layoutState5(paddingLeft, dotSize, lineHeight);
                break;

            case 9:
                layoutState8(paddingLeft, dotSize, lineHeight);

                break;

            case 10:
                layoutState10(paddingLeft, dotSize, lineHeight);

                break;
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 28:
                layoutState11(paddingLeft, dotSize, lineHeight);

                break;
            case 22:
            case 27:
                layoutState12(paddingLeft, dotSize, lineHeight);

                break;
            case 26:
                layoutState13(paddingLeft, dotSize, lineHeight);

                break;
            // Codes outside 1 to 28 also build nothing in setData, so there is nothing to place.
            default:
                break;
        }
    }

    /**
     * Four markers over two equal segments: Dot2 sits halfway along the first segment, Dot3 at its
     * end, and Dot4 flush with the right edge. The other layout methods reuse the same dotY,
     * left1, dx and line arithmetic with different segment counts.
     */
    private void layoutState13(int paddingLeft, int dotSize, int lineHeight) {
        int top;
        int left;
        // Centres a dotSize-high band vertically and then lifts it by DensityUtils.scaleInt(2);
        // every full-step marker's top edge is aligned to this band.
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        // Dot1 is flush with paddingLeft; paddingLeft is also used as the inset on the right,
        // while getPaddingRight is not read.
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot4
        mDot4.layout(mWidth - paddingLeft - mDot4.getMeasuredWidth(), dotY, mWidth - paddingLeft, dotY + mDot4.getMeasuredHeight());

        // left1 is the x of Dot1's centre, the origin for all later positions.
        int left1 = paddingLeft + dot1W / 2;
        // dx is one segment minus the dotSize gap. Example: mWidth 1000, paddingLeft 20, both end
        // items 100 wide, dotSize 20 gives dx = (960 - 100) / 2 - 20 = 410 and left1 = 70, so
        // Dot3's centre is at 70 + 410 + 20 = 500 and Dot4's at 930.
        int dx = ((mWidth - paddingLeft * 2) - (mDot4.getMeasuredWidth() + dot1W) / 2) / 2 - dotSize;
        //Dot3
        left = left1 + dx + dotSize - mDot3.getMeasuredWidth() / 2;
        mDot3.layout(left, dotY, left + mDot3.getMeasuredWidth(), dotY + mDot3.getMeasuredHeight());

        //Dot2
        left = left1 + dx / 2 - mDot2.getMeasuredWidth() / 2 + dotSize / 2;
        // Places the item so that its bottom meets the bottom of the dot band, so this half-step
        // marker extends upward, while the full-step markers extend downward from dotY.
        top = (mHeight + dotSize) / 2 - mDot2.getMeasuredHeight() - DensityUtils.scaleInt(2);
        mDot2.layout(left, top, left + mDot2.getMeasuredWidth(), top + mDot2.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        // Centres the line's thickness on the same axis as the dot band, with the same 2-unit
        // lift, so lines meet the dots at their middle.
        top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx / 2;
        // With the example numbers, Line1 runs from 80 to 275 and Line2 from 295 to 490, leaving a
        // 20-pixel gap for Dot2 at 275 to 295.
        mLine1.layout(left, top, right - dotSize / 2, top + lineHeight);

        //Line2
        left = right + dotSize / 2;
        right = left1 + dotSize / 2 + dx;
        mLine2.layout(left, top, right, top + lineHeight);

        //Line3
        left = right + dotSize;
        // Line3 runs from Dot3's right gap edge for one full dx; with the example numbers, from
        // 510 to 920, which is the left edge of Dot4's gap.
        mLine3.layout(left, top, left + dx, top + lineHeight);
    }

    /**
     * Four markers over two segments: Dot2 at the end of the first segment, Dot3 halfway along the
     * second, and Dot4 at the right edge.
     */
    private void layoutState12(int paddingLeft, int dotSize, int lineHeight) {
        int top;
        int left;
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot4
        mDot4.layout(mWidth - paddingLeft - mDot4.getMeasuredWidth(), dotY, mWidth - paddingLeft, dotY + mDot4.getMeasuredHeight());

        int left1 = paddingLeft + dot1W / 2;
        int dx = ((mWidth - paddingLeft * 2) - (mDot4.getMeasuredWidth() + dot1W) / 2) / 2 - dotSize;
        //Dot2
        left = left1 + dx + dotSize - mDot2.getMeasuredWidth() / 2;
        mDot2.layout(left, dotY, left + mDot2.getMeasuredWidth(), dotY + mDot2.getMeasuredHeight());

        //Dot3
        left = left1 + dx * 3 / 2 - mDot3.getMeasuredWidth() / 2 + dotSize * 3 / 2;
        // Bottom-aligned to the dot band like the other half-step markers, so Dot3 extends upward.
        top = (mHeight + dotSize) / 2 - mDot3.getMeasuredHeight() - DensityUtils.scaleInt(2);
        mDot3.layout(left, top, left + mDot3.getMeasuredWidth(), top + mDot3.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx;
        mLine1.layout(left, top, right, top + lineHeight);

        //Line2
        left = right + dotSize;
        right = left + dx / 2;
        mLine2.layout(left, top, right - dotSize / 2, top + lineHeight);

        //Line3
        left = right + dotSize / 2;
        right = left1 + dotSize / 2 + dx * 2 + dotSize;
        mLine3.layout(left, top, right - dotSize / 2, top + lineHeight);
    }

    /**
     * Three markers over two segments, with Dot2 a full-step marker; Dot3 is raised by mDy and
     * Line2 is shortened by mDy on its right end.
     */
    private void layoutState11(int paddingLeft, int dotSize, int lineHeight) {
        int left;
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot3
        mDot3.layout(mWidth - paddingLeft - mDot3.getMeasuredWidth(), dotY - mDy,
                      mWidth - paddingLeft, dotY + mDot3.getMeasuredHeight() - mDy);

        int left1 = paddingLeft + dot1W / 2;
        int dx = ((mWidth - paddingLeft * 2) - (mDot3.getMeasuredWidth() + dot1W) / 2) / 2 - dotSize;
        //Dot2
        left = left1 + dx + dotSize - mDot2.getMeasuredWidth() / 2;
        mDot2.layout(left, dotY, left + mDot2.getMeasuredWidth(), dotY + mDot2.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        int top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx;
        mLine1.layout(left, top, right, top + lineHeight);

        //Line2
        left = right + dotSize;
        right = left + dx;
        mLine2.layout(left, top, right - mDy, top + lineHeight);
    }

    /**
     * Two markers and one line that spans the whole track between them.
     */
    private void layoutState10(int paddingLeft, int dotSize, int lineHeight) {
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot2
        mDot2.layout(mWidth - paddingLeft - mDot2.getMeasuredWidth(), dotY,
                mWidth - paddingLeft, dotY + mDot2.getMeasuredHeight());

        int left = paddingLeft + dot1W / 2;
        // Not divided, because there is only one segment: with mWidth 1000, paddingLeft 20, two
        // 100-wide items and dotSize 20, dx = 960 - 100 - 20 = 840, so the line runs from 80 to
        // 920.
        int dx = (mWidth - paddingLeft * 2) - (mDot2.getMeasuredWidth() + dot1W) / 2 - dotSize;
        int top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);

        left += dotSize / 2;
        int right = left + dx;
        //Line1
        mLine1.layout(left, top, right, top + lineHeight);
    }

    /**
     * Three markers over two segments, like layoutState11, but Dot2 is bottom-aligned and extends
     * upward, and mDy is not applied.
     */
    private void layoutState8(int paddingLeft, int dotSize, int lineHeight) {
        int top;
        int left;
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot3
        mDot3.layout(mWidth - paddingLeft - mDot3.getMeasuredWidth(), dotY,
                mWidth - paddingLeft, dotY + mDot3.getMeasuredHeight());

        int left1 = paddingLeft + dot1W / 2;
        int dx = ((mWidth - paddingLeft * 2) - (mDot3.getMeasuredWidth() + dot1W) / 2) / 2 - dotSize;
        //Dot2
        left = left1 + dx + dotSize - mDot2.getMeasuredWidth() / 2;
        top = (mHeight + dotSize) / 2 - mDot2.getMeasuredHeight() - DensityUtils.scaleInt(2);
        mDot2.layout(left, top, left + mDot2.getMeasuredWidth(), top + mDot2.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx;
        mLine1.layout(left, top, right, top + lineHeight);

        //Line2
        left = right + dotSize;
        mLine2.layout(left, top, left + dx, top + lineHeight);
    }

    /**
     * Five markers over three segments: Dot2 and Dot3 at full steps, Dot4 halfway along the third
     * segment, and Dot5 at the right edge.
     */
    private void layoutState5(int paddingLeft, int dotSize, int lineHeight) {
        int top;
        int left;
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot5
        mDot5.layout(mWidth - paddingLeft - mDot5.getMeasuredWidth(), dotY,
                mWidth - paddingLeft, dotY + mDot5.getMeasuredHeight());

        int left1 = paddingLeft + dot1W / 2;
        // Divided by 3 for three segments: with mWidth 1000, paddingLeft 20, 100-wide end items
        // and dotSize 20, dx = 860 / 3 - 20 = 266, and each step is 286.
        int dx = ((mWidth - paddingLeft * 2) - (mDot5.getMeasuredWidth() + dot1W) / 2) / 3 - dotSize;
        //Dot2
        left = left1 + dx + dotSize - mDot2.getMeasuredWidth() / 2;
        mDot2.layout(left, dotY, left + mDot2.getMeasuredWidth(), dotY + mDot2.getMeasuredHeight());

        //Dot3
        left = left1 + (dx + dotSize) * 2 - mDot3.getMeasuredWidth() / 2;
        mDot3.layout(left, dotY, left + mDot3.getMeasuredWidth(), dotY + mDot3.getMeasuredHeight());

        //Dot4
        left = left1 + dx * 5 / 2 - mDot4.getMeasuredWidth() / 2 + dotSize * 5 / 2;
        top = (mHeight + dotSize) / 2 - mDot4.getMeasuredHeight() - DensityUtils.scaleInt(2);
        mDot4.layout(left, top, left + mDot4.getMeasuredWidth(), top + mDot4.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx;
        mLine1.layout(left, top, right, top + lineHeight);

        //Line2
        left = right + dotSize;
        right = left + dx;
        mLine2.layout(left, top, right, top + lineHeight);

        //Line3
        left = right + dotSize;
        right = left + dx / 2;
        mLine3.layout(left, top, right - dotSize / 2, top + lineHeight);

        //Line4
        left = right + dotSize / 2;
        right = left1 + dotSize / 2 + dx * 3 + dotSize * 2;
        mLine4.layout(left, top, right - dotSize / 2, top + lineHeight);
    }

    /**
     * Five markers over three segments: Dot2 and Dot4 at full steps and Dot3 halfway along the
     * second segment, so Dot4 is placed before Dot3 in the code.
     */
    private void layoutState3(int paddingLeft, int dotSize, int lineHeight) {
        int left;
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot5
        mDot5.layout(mWidth - paddingLeft - mDot5.getMeasuredWidth(), dotY,
                mWidth - paddingLeft, dotY + mDot5.getMeasuredHeight());

        int left1 = paddingLeft + dot1W / 2;
        int dx = ((mWidth - paddingLeft * 2) - (mDot5.getMeasuredWidth() + dot1W) / 2) / 3 - dotSize;

        //Dot2
        left = left1 + dx + dotSize - mDot2.getMeasuredWidth() / 2;
        mDot2.layout(left, dotY, left + mDot2.getMeasuredWidth(), dotY + mDot2.getMeasuredHeight());

        //Dot4
        left = left1 + (dx + dotSize) * 2 - mDot4.getMeasuredWidth() / 2;
        mDot4.layout(left, dotY, left + mDot4.getMeasuredWidth(), dotY + mDot4.getMeasuredHeight());

        //Dot3
        left = left1 + dx * 3 / 2 - mDot3.getMeasuredWidth() / 2 + dotSize * 3 / 2;
        int top = (mHeight + dotSize) / 2 - mDot3.getMeasuredHeight() - DensityUtils.scaleInt(2);
        mDot3.layout(left, top, left + mDot3.getMeasuredWidth(), top + mDot3.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx;
        mLine1.layout(left, top, right, top + lineHeight);

        //Line2
        left = right + dotSize;
        right = left + dx / 2;
        mLine2.layout(left, top, right - dotSize / 2, top + lineHeight);

        //Line3
        left = right + dotSize / 2;
        right = left1 + dotSize / 2 + dx * 2 + dotSize;
        mLine3.layout(left, top, right, top + lineHeight);

        //Line4
        left = right + dotSize;
        right = left + dx;
        mLine4.layout(left, top, right, top + lineHeight);
    }

    /**
     * Five markers over three segments: Dot2 halfway along the first segment, Dot3 and Dot4 at
     * full steps, and Dot5 at the right edge.
     */
    private void layoutState1(int paddingLeft, int dotSize, int lineHeight) {
        int top;
        int left;
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot5
        mDot5.layout(mWidth - paddingLeft - mDot5.getMeasuredWidth(), dotY,
                mWidth - paddingLeft, dotY + mDot5.getMeasuredHeight());

        int left1 = paddingLeft + dot1W / 2;
        int dx = ((mWidth - paddingLeft * 2) - (mDot5.getMeasuredWidth() + dot1W) / 2) / 3 - dotSize;

        //Dot3
        left = left1 + dx + dotSize - mDot3.getMeasuredWidth() / 2;
        mDot3.layout(left, dotY, left + mDot3.getMeasuredWidth(), dotY + mDot3.getMeasuredHeight());

        //Dot4
        left = left1 + (dx + dotSize) * 2 - mDot4.getMeasuredWidth() / 2;
        mDot4.layout(left, dotY, left + mDot4.getMeasuredWidth(), dotY + mDot4.getMeasuredHeight());

        //Dot2
        left = left1 + dx / 2 - mDot2.getMeasuredWidth() / 2 + dotSize / 2;
        top = (mHeight + dotSize) / 2 - mDot2.getMeasuredHeight() - DensityUtils.scaleInt(2);
        mDot2.layout(left, top, left + mDot2.getMeasuredWidth(), top + mDot2.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx / 2;
        mLine1.layout(left, top, right - dotSize / 2, top + lineHeight);

        //Line2
        left = right + dotSize / 2;
        right = left1 + dotSize / 2 + dx;
        mLine2.layout(left, top, right, top + lineHeight);

        //Line3
        left = right + dotSize;
        right = left + dx;
        mLine3.layout(left, top, right, top + lineHeight);

        //Line4
        left = right + dotSize;
        right = left + dx;
        mLine4.layout(left, top, right, top + lineHeight);
    }

    /**
     * Four markers at full steps over three segments. With the numbers from layoutState5, the
     * centres are 70, 356, 642 and 930; the last comes from the right edge, while 70 + 3 × 286 =
     * 928 reflects integer truncation.
     */
    private void layoutState0(int paddingLeft, int dotSize, int lineHeight) {
        int top;
        int left;
        int dotY = (mHeight - dotSize) / 2 - DensityUtils.scaleInt(2);
        int dot1W = mDot1.getMeasuredWidth();
        mDot1.layout(paddingLeft, dotY, paddingLeft + dot1W, dotY + mDot1.getMeasuredHeight());

        //Dot4
        mDot4.layout(mWidth - paddingLeft - mDot4.getMeasuredWidth(), dotY - mDy,
                mWidth - paddingLeft, dotY + mDot4.getMeasuredHeight() - mDy);

        int left1 = paddingLeft + dot1W / 2;
        int dx = ((mWidth - paddingLeft * 2) - (mDot4.getMeasuredWidth() + dot1W) / 2) / 3 - dotSize;

        //Dot2
        left = left1 + dx + dotSize - mDot2.getMeasuredWidth() / 2;
        mDot2.layout(left, dotY, left + mDot2.getMeasuredWidth(), dotY + mDot2.getMeasuredHeight());

        //Dot3
        left = left1 + (dx + dotSize) * 2 - mDot3.getMeasuredWidth() / 2;
        mDot3.layout(left, dotY, left + mDot3.getMeasuredWidth(), dotY + mDot3.getMeasuredHeight());

        //Line1
        left = left1 + dotSize / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.scaleInt(2);
        int right = left + dx;
        mLine1.layout(left, top, right, top + lineHeight);

        //Line2
        left = right + dotSize;
        right = left + dx;
        mLine2.layout(left, top, right, top + lineHeight);

        //Line3
        left = right + dotSize;
        right = left + dx;
        // The right end of Line3 is pulled back by mDy, by the same amount Dot4 was lifted.
        mLine3.layout(left, top, right - mDy, top + lineHeight);
    }

    /**
     * Entry point for new data: it rebuilds all children for the given state. A null or short list
     * sets mError through the builder's check, and an unknown state builds nothing.
     */
    public void setData(int state, List<String> textList) {
        // Nulling every field after removing the old views is required, because addChildView adds
        // each non-null field; a field left over from the previous state would come back as a
        // stale child.
        removeAllViews();
        mDot1 = null;
        mDot4 = null;
        mDot2 = null;
        mDot3 = null;
        mDot5 = null;
        mLine1 = null;
        mLine2 = null;
        mLine4 = null;
        mLine3 = null;
        // mDy is reset because only the image builders set it; otherwise a later state could
        // inherit the previous state's offset.
        mDy = 0;
        // Cleared so that a valid call after a failing one lays out normally again.
        mError = false;
        mState = state;
        mTextList = textList;
        switch (state) {
            case 1:
            case 3:
            case 17:
                createChild1();
                break;
            case 2:
                createChild2();
                break;
            case 4:
                createChild4();
                break;
            case 5:
                createChild5();
                break;
            case 6:
            case 7:
            case 11:
            case 12:
                createChild6();
                break;
            case 8:
                createChild8();
                break;
            case 9:
                createChild9();
                break;
            case 10:
                createChild10();
                break;
            case 13:
            case 14:
                createChild13();
                break;
            case 15:
            case 16:
                createChild16();
                break;
            case 18:
                createChild18();
                break;
            case 19:
                createChild19();
                break;
            case 20:
            case 21:
            case 28:
                createChild20();
                break;
            case 22:
            case 27:
                createChild21();
                break;
            case 23:
                createChild22();
                break;
            case 24:
            case 25:
                createChild23();
                break;
            case 26:
                createChild24();
                break;
            default:
                break;
        }
        // addView requests a new layout, so the new children are measured and placed on the next
        // pass without an explicit requestLayout call.
        addChildView();
        // Set even when mError is true; onLayout checks both flags, so a failed call still places
        // nothing.
        mHasSetData = true;
    }

    /**
     * Adds markers before lines, so under the default drawing order the lines are drawn over the
     * markers where they overlap. Only fields built for the current state are added.
     */
    private void addChildView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (null != mDot1) {
            addView(mDot1, params);
        }
        if (null != mDot2) {
            addView(mDot2, params);
        }
        if (null != mDot3) {
            addView(mDot3, params);

        }
        if (null != mDot4) {
            addView(mDot4, params);
        }
        if (null != mDot5) {
            addView(mDot5, params);
        }
        if (null != mLine1) {
            addView(mLine1, params);
        }
        if (null != mLine2) {
            addView(mLine2, params);
        }
        if (null != mLine3) {
            addView(mLine3, params);
        }
        if (null != mLine4) {
            addView(mLine4, params);
        }
    }

    /**
     * Used for states 1, 3 and 17, which layoutState1 places: five markers and four lines, with
     * the first line in mColorRed and the rest in mColorGray.
     */
    private void createChild1() {
        // On a short list nothing is created and mError makes onLayout skip the view, so only the
        // background shows.
        if (null == mTextList || mTextList.size() < 5) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 0, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mDot5 = new RefundStateItem(mContext, 3, mTextList.get(4));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine4 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorGray);
        mLine3.setBackgroundColor(mColorGray);
        mLine4.setBackgroundColor(mColorGray);
    }

    /**
     * State 2, laid out by layoutState0: four markers and three lines, all in mColorGray.
     */
    private void createChild2() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine1.setBackgroundColor(mColorGray);
        mLine2.setBackgroundColor(mColorGray);
        mLine3.setBackgroundColor(mColorGray);
    }

    /**
     * State 4, laid out by layoutState0: four markers, with the first line in mColorRed and the
     * other two in mColorGray.
     */
    private void createChild4() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 1, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorGray);
        mLine3.setBackgroundColor(mColorGray);
    }

    /**
     * State 5, laid out by layoutState3: five markers and four lines, with the first two lines in
     * mColorRed.
     */
    private void createChild5() {
        if (null == mTextList || mTextList.size() < 5) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 0, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mDot5 = new RefundStateItem(mContext, 3, mTextList.get(4));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine4 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorRed);
        mLine3.setBackgroundColor(mColorGray);
        mLine4.setBackgroundColor(mColorGray);
    }


    /**
     * States 6, 7, 11 and 12, laid out by layoutState0: four markers, with the first two lines in
     * mColorRed; mDy stays zero.
     */
    private void createChild6() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 1, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorRed);
        mLine3.setBackgroundColor(mColorGray);
    }


    /**
     * State 8, laid out by layoutState5: five markers, with three red lines and the last line in
     * mColorGray.
     */
    private void createChild8() {
        if (null == mTextList || mTextList.size() < 5) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 2, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 0, mTextList.get(3));
        mDot5 = new RefundStateItem(mContext, 3, mTextList.get(4));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine4 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorRed);
        mLine3.setBackgroundColor(mColorRed);
        mLine4.setBackgroundColor(mColorGray);
    }

    /**
     * State 9, laid out by layoutState8: three markers, with one red line and one gray line.
     */
    private void createChild9() {
        if (null == mTextList || mTextList.size() < 3) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 0, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorGray);
    }


    /**
     * State 10, laid out by layoutState10: two markers joined by a single red line.
     */
    private void createChild10() {
        if (null == mTextList || mTextList.size() < 2) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
        mLine1 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
    }


    /**
     * States 13 and 14, laid out by layoutState0: four markers and three red lines. Dot4 gets an
     * image, and mDy is derived from that image's size.
     */
    private void createChild13() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 2, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
        mDot4.setImageView(R.drawable.refund_states_view_img_2);
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorRed);
        mLine3.setBackgroundColor(mColorRed);
        // The drawable is decoded only to read its width. decodeResource scales for display
        // density by default, which keeps the width in the same pixel units as getDimension. A
        // failed decode returns null and leaves mDy at the zero set by setData.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refund_states_view_img_2);
        if (null != bitmap) {
            // Example: a 60-pixel-wide bitmap and a 20-pixel dot give (60 - 20) / 2 = 20.
            mDy = (bitmap.getWidth() - (int) getResources().getDimension(R.dimen.nl)) / 2;
        }
    }


    private void createChild15() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
        mDot4.setImageView(R.drawable.refund_states_view_img_1);
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine4 = new View(mContext);
        Drawable d = ResourceUtils.getDrawable(mContext, R.drawable.refund_states_view_img_3);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackground(d);
        mLine3.setBackground(d);
        mLine4.setBackground(d);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refund_states_view_img_1);
        if (null != bitmap) {
            mDy = (bitmap.getWidth() - (int) getResources().getDimension(R.dimen.nl)) / 2;
        }
    }


    /**
     * States 15 and 16, laid out by layoutState0: all three lines take the drawable background
     * instead of a colour, and Dot4 gets an image that sets mDy.
     */
    private void createChild16() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
        mDot4.setImageView(R.drawable.refund_states_view_img_1);
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        Drawable d = ResourceUtils.getDrawable(mContext, R.drawable.refund_states_view_img_3);
        mLine1.setBackground(d);
        mLine2.setBackground(d);
        mLine3.setBackground(d);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refund_states_view_img_1);
        if (null != bitmap) {
            mDy = (bitmap.getWidth() - (int) getResources().getDimension(R.dimen.nl)) / 2;
        }
    }


    /**
     * State 18, laid out by layoutState0: four markers, with Dot1 built with a different int
     * argument and all three lines in mColorGray.
     */
    private void createChild18() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 1, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine1.setBackgroundColor(mColorGray);
        mLine2.setBackgroundColor(mColorGray);
        mLine3.setBackgroundColor(mColorGray);
    }


    /**
     * State 19, laid out by layoutState0: one red line followed by two drawable-backed lines, with
     * Dot4 given an image that sets mDy.
     */
    private void createChild19() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
        mDot4.setImageView(R.drawable.refund_states_view_img_1);
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        Drawable d = ResourceUtils.getDrawable(mContext, R.drawable.refund_states_view_img_3);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackground(d);
        mLine3.setBackground(d);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refund_states_view_img_1);
        if (null != bitmap) {
            mDy = (bitmap.getWidth() - (int) getResources().getDimension(R.dimen.nl)) / 2;
        }
    }

    /**
     * States 20, 21 and 28, laid out by layoutState11: three markers, one red line and one gray
     * line; mDy stays zero, so Dot3 is not lifted.
     */
    private void createChild20() {
        if (null == mTextList || mTextList.size() < 3) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 1, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorGray);
    }

    /**
     * States 22 and 27, laid out by layoutState12: four markers, with the first two lines in
     * mColorRed.
     */
    private void createChild21() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 0, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorRed);
        mLine3.setBackgroundColor(mColorGray);
    }

    /**
     * State 23, laid out by layoutState11: Dot3 gets an image, so mDy lifts it and shortens Line2
     * by half the image's extra width.
     */
    private void createChild22() {
        if (null == mTextList || mTextList.size() < 3) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 1, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 1, mTextList.get(2));
        mDot3.setImageView(R.drawable.refund_states_view_img_2);
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorRed);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refund_states_view_img_2);
        if (null != bitmap) {
            mDy = (bitmap.getWidth() - (int) getResources().getDimension(R.dimen.nl)) / 2;
        }
    }

    /**
     * States 24 and 25, laid out by layoutState11: both lines use the drawable background, and
     * Dot3's image sets mDy.
     */
    private void createChild23() {
        if (null == mTextList || mTextList.size() < 3) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 1, mTextList.get(2));
        mDot3.setImageView(R.drawable.refund_states_view_img_1);
        Drawable d = ResourceUtils.getDrawable(mContext, R.drawable.refund_states_view_img_3);
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine1.setBackground(d);
        mLine2.setBackground(d);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refund_states_view_img_1);
        if (null != bitmap) {
            mDy = (bitmap.getWidth() - (int) getResources().getDimension(R.dimen.nl)) / 2;
        }
    }

    /**
     * State 26, laid out by layoutState13: four markers, with one red line and two gray lines.
     */
    private void createChild24() {
        if (null == mTextList || mTextList.size() < 4) {
            mError = true;
            return;
        }
        mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
        mDot2 = new RefundStateItem(mContext, 0, mTextList.get(1));
        mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
        mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
        mLine1 = new View(mContext);
        mLine2 = new View(mContext);
        mLine3 = new View(mContext);
        mLine1.setBackgroundColor(mColorRed);
        mLine2.setBackgroundColor(mColorGray);
        mLine3.setBackgroundColor(mColorGray);
    }
}
