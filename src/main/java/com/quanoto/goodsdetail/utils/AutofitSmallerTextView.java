/*
 * A text view that takes the size chosen by the parent autofit view and sets it 1px smaller, in
 * pixel units.
 */
package com.quanoto.goodsdetail.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.quanoto.base.ui.autofit.AutofitTextView;

/**
 * 自动适配文字大小后，再将文字缩小1px
 */

public class AutofitSmallerTextView extends AutofitTextView {
    public AutofitSmallerTextView(Context context) {
        super(context);
        init();
    }

    public AutofitSmallerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutofitSmallerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
    }

    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
        // If the parent reports a fitted size of 24px, the text ends up at 23px. COMPLEX_UNIT_PX
        // keeps the subtraction in raw pixels rather than scaled units.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1);
    }
}
