package com.quanoto.modules.skinanalyzer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that keeps the width:height ratio last given to {@link #setAspectRatioSize}, as large as
 * fits in the room its parent offers. Until a ratio is given it measures as a plain FrameLayout.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mRatioWidth;
    private int mRatioHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sizes that are not positive are ignored, so a preview that has no size yet keeps the last
     * ratio.
     */
    public void setAspectRatioSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (width == mRatioWidth && height == mRatioHeight) {
            return;
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded height follows from the width; otherwise the side that would overflow is
        // cut down to the ratio.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) {
            height = (int) ((long) width * mRatioHeight / mRatioWidth);
        } else if ((long) width * mRatioHeight > (long) height * mRatioWidth) {
            width = (int) ((long) height * mRatioWidth / mRatioHeight);
        } else {
            height = (int) ((long) width * mRatioHeight / mRatioWidth);
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
