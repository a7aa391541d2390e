/*
 * Shrinks the text of single-line TextView children so that all visible children fit side by side
 * in this layout's inner width. After each layout pass, autoFit measures every visible child at
 * its natural width and adds its horizontal margins. If the total is too wide, it scales down the
 * text size of the single-line TextViews and calls itself to check again. A counter that lives for
 * the whole life of the view allows at most five shrink steps.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

public class AutoFitTextLayout extends MaxWidthHeightLinearLayout {
    /**
     * Read from the first styled attribute and true by default; when false, autoFit returns at
     * once.
     */
    private boolean mEnable;
    /**
     * Factor for the latest shrink step, kept between calls only as a field; each step works it
     * out again from the current widths.
     */
    private float mScale = 1.0f;
    /**
     * Counts shrink steps since construction. Only the constructor sets it to zero, so after five
     * steps no later layout changes any text size.
     */
    private int mScaleTimes;

    public AutoFitTextLayout(Context context) {
        this(context, null);
    }

    public AutoFitTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.n0
        });
        try {
            mEnable = ta.getBoolean(0, true);
            mScaleTimes = 0;
        } finally {
            ta.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are placed, so getWidth() reflects the final size of this
        // layout.
        autoFit();
    }

    /**
     * 改变字体大小
     */
    private void autoFit() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (!mEnable) {
            return;
        }
        // Limits the recursion at the end of autoFit, and also limits how many times later layouts
        // can keep shrinking.
        if (mScaleTimes >= 5) {
            return;
        }
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        float wg = 0f;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // UNSPECIFIED specs measure each child at the width it wants with no limit, so wg
                // is the width the row would need without shrinking.
                int wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                measureChildWithMargins(child, wms, 0, hms, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                wg += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        if (wg <= maxWidth) {
            return;
        }
        // Example: inner width 300 and content 400 give 0.75, so a 40px text becomes 30px.
        mScale = maxWidth / wg;
        // A ratio very close to 1 would barely change the size and could loop. For example, 300 /
        // 302 ≈ 0.993 becomes 0.893.
        if (mScale >= 0.99) {
            mScale -= 0.1f;
        }
        mScaleTimes++;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // Only single-line text is scaled; multi-line TextViews and other views keep their
                // size.
                if (getMaxLines(textView) == 1) {
                    float textSize = textView.getTextSize();
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mScale);
                }
            }
        }
        // Measures the children again with the new sizes. It stops once they fit or the fifth step
        // is reached.
        autoFit();
    }

    private static int getMaxLines(final TextView view) {
        final TransformationMethod method = view.getTransformationMethod();
        // A single-line transformation counts as one line even if getMaxLines reports another
        // value.
        return (method instanceof SingleLineTransformationMethod ? 1 : view.getMaxLines());
    }
}
