package com.quanoto.modules.brick.square;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.modules.brick.image.QuanotoImageView;

public class SquareImageView extends QuanotoImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width becomes the height, giving a square view; whatever height the parent
        // asked for is ignored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
