/*
 * FrameLayout that measures normally, then replaces its height with its measured width, so it is
 * always square.
 */
package com.quanoto.framework.ui.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children keep the sizes measured for the original height spec and are not measured again
        // for the square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
