/*
 * Makes every child fill the layout, inset by the layout's padding. Measuring accepts the parent's
 * offered size for the layout itself and forces each child to exactly that size minus padding.
 * Layout then places each visible child on the same padded rectangle, so the children stack on top
 * of one another.
 */
package com.taobao.drabelor.android.widget;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PaddingLayoutManager extends DelegateLayout.LayoutManager {
    static {
        ReportUtil.addClassCallTime(-776818025);
    }

    @Override
    public void onMeasure(DelegateLayout layout, int widthMeasureSpec, int heightMeasureSpec) {
        /*
        * Size offered by the parent
        * */
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        /*
        * This method must be called by onMeasure(int, int) to store the measured width and measured height.
        * */
        setMeasuredDimension(layout, widthSize, heightSize);

        /*
        * Is the space the child can occupy
        * */
        widthSize -= layout.getPaddingLeft() + layout.getPaddingRight();
        // Example: an offer of 400x300 with 10 pixels of padding on every side gives each child
        // EXACTLY 380x280. Padding larger than the offer leaves a negative value here.
        heightSize -= layout.getPaddingTop() + layout.getPaddingBottom();

        /*
        * Real layout space
        * */
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);

        final int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = layout.getChildAt(i);
            // Children marked GONE are still measured here, although onLayout skips them.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(DelegateLayout layout, boolean changed, int left, int top, int right, int bottom) {
        final int count = layout.getChildCount();
        final int l = layout.getPaddingLeft();
        // Bounds are relative to the layout itself, so right - left is its width. With a width of
        // 400 and right padding of 10, r is 390.
        final int r = (right - left) - (layout.getPaddingRight());
        final int t = layout.getPaddingTop();
        final int b = (bottom - top) - layout.getPaddingBottom();
        for (int i = 0; i < count; i++) {
            final View child = layout.getChildAt(i);
            if (View.GONE != child.getVisibility()) {
                child.layout(l, t, r, b);
            }
        }
    }
}
