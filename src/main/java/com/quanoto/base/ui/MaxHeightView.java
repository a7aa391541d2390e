/*
 * Caps the height this FrameLayout measures at mMaxHeight. init sets mMaxHeight to the smaller of
 * an optional attribute height and mMaxRatio times the screen height; onMeasure lowers any larger
 * height in the parent's spec to that cap.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quanoto.R;

/**
 * 防止高度过高，超过屏幕的60%
 */

public class MaxHeightView extends FrameLayout {
    private float mMaxHeight;
    /**
     * Used when no ratio attribute is given, including in the one-argument constructor, which
     * reads no attributes.
     */
    private float mMaxRatio = 0.6f;

    public MaxHeightView(Context context) {
        super(context);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before init so that the attribute height and ratio are already set
        // when init computes the cap.
        initAttrs(context, attrs);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private int getScreenHeight(Context context) {
        // Height in pixels of the default display, taken from the window service.
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    private void init() {
        if (mMaxHeight <= 0f) {
            // Example: on a 2000 px screen with ratio 0.6 the cap is 1200; an attribute of 1500 is
            // also lowered to 1200, while 800 stays 800.
            mMaxHeight = getScreenHeight(getContext()) * mMaxRatio;
        } else {
            mMaxHeight = Math.min(mMaxHeight, getScreenHeight(getContext()) * mMaxRatio);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.a1q, R.attr.a1r});

        int num = typedArray.getIndexCount();
        for (int i = 0; i < num; i++) {
            int index = typedArray.getIndex(i);
            // getIndex returns positions in the requested array, so case 0 reads the height
            // attribute and case 1 reads the ratio.
            switch (index) {
                case 1:
                    mMaxRatio = typedArray.getFloat(index, 0.6f);
                    break;
                case 0:
                    mMaxHeight = typedArray.getDimension(index, 0);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            // Every mode clamps the size to mMaxHeight and keeps the original mode (UNSPECIFIED
            // becomes AT_MOST), so EXACTLY still forces the clamped height.
            height = height <= mMaxHeight ? height : (int) mMaxHeight;
        }

        if (mode == MeasureSpec.UNSPECIFIED) {
            // With no limit from the parent, the cap is offered as an AT_MOST bound, so the check
            // below leaves it unchanged.
            height = (int) mMaxHeight;
            mode = MeasureSpec.AT_MOST;
        }

        if (mode == MeasureSpec.AT_MOST) {
            height = height <= mMaxHeight ? height : (int) mMaxHeight;
        }


        // The width spec is passed through untouched; only the height part is replaced.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }
}
