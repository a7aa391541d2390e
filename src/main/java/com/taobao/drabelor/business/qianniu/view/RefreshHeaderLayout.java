/*
 * A container that measures its first child at its natural height and places it so the child's
 * bottom edge meets the layout's bottom. When the layout is shorter than the child, only the
 * child's lower part shows. onMeasure measures the child with no height limit, then lets the base
 * class size the layout from the incoming specs alone. layoutChildren positions the child from
 * those two measured sizes. The nested LayoutParams adds margins, which measureChildWithMargins
 * and the cast in layoutChildren rely on.
 */
package com.taobao.drabelor.business.qianniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Lays out its single child aligned to its bottom edge, letting the child
 * measure with an unspecified height.
 */
public class RefreshHeaderLayout extends ViewGroup {

    static {
        ReportUtil.addClassCallTime(-1904058197);
    }

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()    {
        // Children added without their own params get this margin-capable type, so they still pass
        // the MarginLayoutParams cast during layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(),attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size 0 with UNSPECIFIED lets the child take whatever height it wants, whatever height
        // this layout has.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int childCount = getChildCount();
        // Only the first child is measured, and layoutChildren places only that same child.
        if (childCount > 0) {
            View child = getChildAt(0);

            measureChildWithMargins(child, widthMeasureSpec, 0, childHeightMeasureSpec, 0);
        }

        // The base onMeasure sets this layout's own size from the given specs, not from the child,
        // so the child can end up taller than the layout.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed,int left,int top,int right,int bottom)     {
        layoutChildren();
    }

    private void layoutChildren() {

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        if (getChildCount() > 0) {
            View child = getChildAt(0);

                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    final MarginLayoutParams lp =
                            (MarginLayoutParams) child.getLayoutParams();

                    // Example: with no padding or margins, a 200px child in an 80px layout gets
                    // childTop = 0 - (200 - 80) = -120. It spans -120 to 80, so only its bottom
                    // 80px are visible.
                    int childLeft = paddingLeft + lp.leftMargin;
                    // shift the child up so its bottom lines up with this layout's bottom
                    int childTop = paddingTop + lp.topMargin - (childHeight - height);

                    child.layout(childLeft, childTop,
                            childLeft + childWidth, childTop + childHeight);
        }
    }

    /**
     * A plain MarginLayoutParams subtype whose constructors back the three generateLayoutParams
     * overrides above.
     */
    public static class LayoutParams extends MarginLayoutParams {

        static {
            ReportUtil.addClassCallTime(-1644174135);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

        }

        public LayoutParams(int width, int height) {
            super(width, height);

        }


        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);

        }
    }
}
