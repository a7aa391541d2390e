/*
 * A GridView whose height is measured against a very large AT_MOST limit, so it can take the full
 * height of its rows.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommonGridView extends GridView {
    public CommonGridView(Context context) {
        super(context);
    }

    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The right shift by 2 keeps the size inside the 30 bits that MeasureSpec stores beside
        // its two mode bits; Integer.MAX_VALUE itself would overflow into the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
