/*
 * Horizontal scroll view that measures its children with a width of at most maxPixel. init
 * computes maxPixel once, in pixels, from 1440 dp. Height is measured from the parent spec after
 * padding and, for margin params, vertical margins.
 */
package com.quanoto.modules.debugpanel.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class MaxWidthHorizontalScrollView extends HorizontalScrollView {

    private int maxPixel;

    public MaxWidthHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Children are measured with an upper width bound of maxPixel instead of unspecified.
    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The incoming width spec is ignored; only the height spec is derived from the parent.
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), lp.height);
        // A child asking for more than maxPixel is held to that width, while narrower content can
        // still measure smaller.
        child.measure(MeasureSpec.makeMeasureSpec(maxPixel, MeasureSpec.AT_MOST), childHeightMeasureSpec);
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        // widthUsed and the horizontal margins do not affect the width spec; only the vertical
        // margins and heightUsed are subtracted, from the height.
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop()
                + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        child.measure(MeasureSpec.makeMeasureSpec(maxPixel, MeasureSpec.AT_MOST), childHeightMeasureSpec);
    }

    private void init() {
        final float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.0, 1440 × 2 +
        // 0.5 = 2880.5, which casts to 2880.
        maxPixel = (int) (1440 * density + 0.5f);
    }
}
