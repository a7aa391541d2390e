/*
 * Image view that lets the parent class measure it, then sets its height to its measured width, so
 * a 300 pixel wide view becomes 300 by 300 whatever height was offered.
 */
package com.quanoto.framework.ui.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;

public class SquareImageView extends QuanotoImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
