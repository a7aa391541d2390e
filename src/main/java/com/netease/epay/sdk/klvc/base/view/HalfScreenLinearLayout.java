/*
 * Vertical linear layout that, after the normal measure pass, can re-measure its second child so
 * the first two children together reach at least the suggested minimum height. The re-measure only
 * happens when this layout wraps its content and the second child asks for MATCH_PARENT. It only
 * grows the second child and never shrinks it.
 */
package com.netease.epay.sdk.klvc.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 纵向且高度为WRAP_CONTENT时，若第二个子控件为MATCH_PARENT，
 * 则让它至少占满最小高度减去第一个子控件高度后的剩余空间。
 */
public class HalfScreenLinearLayout extends LinearLayout {

    public HalfScreenLinearLayout(Context context) {
        this(context, null);
    }

    public HalfScreenLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfScreenLinearLayout(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // A positive minimum height and at least two children are required. Otherwise the standard
        // LinearLayout result stands.
        if (getOrientation() == VERTICAL && count > 1 && getSuggestedMinimumHeight() > 0) {
            View oneIV = getChildAt(0);
            View twoView = getChildAt(1);
            int restHeight;
            // A GONE first child takes no space, so the whole minimum goes to the second child.
            // For example, a minimum of 600 with a first child measured at 200 leaves 400.
            if (oneIV.getVisibility() == View.GONE) {
                restHeight = getSuggestedMinimumHeight();
            } else {
                restHeight = getSuggestedMinimumHeight() - oneIV.getMeasuredHeight();
            }
            LayoutParams twoLP = (LayoutParams) twoView.getLayoutParams();
            // If the first child is taller than the minimum, restHeight is negative and this test
            // fails. The parent's width spec is reused unchanged, and only the height is forced.
            if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && twoLP.height == ViewGroup.LayoutParams.MATCH_PARENT
                    && twoView.getMeasuredHeight() < restHeight) {
                int twoHeightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(restHeight, MeasureSpec.EXACTLY);
                twoView.measure(widthMeasureSpec, twoHeightMeasureSpec);
            }
        }

    }
}
