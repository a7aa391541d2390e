/*
 * A BaseSkuCollectionView variant with the adi layout and view type 1. Its image is sized from the
 * screen width, and the view is nudged right after each layout.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import app.util.DensityUtils;

public class SkuCollectionView extends BaseSkuCollectionView {
    private static final int LEFT_TRANS = DensityUtils.dip2px(5);
    private static final int RIGHT_TRANS = DensityUtils.dip2px(2.5f);

    public SkuCollectionView(Context context) {
        this(context, null);
    }

    public SkuCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewType = 1;
        // Image side uses integer division. Example: a 1080 px screen, with 45 px for 15 dp and 90
        // px for 30 dp, gives ((1080 - 45) / 2 - 90) / 2 = 213.
        mImageLen = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / 2 - DensityUtils.dip2px(30)) / 2;
    }

    @Override
    protected int getInflateId() {
        return R.layout.adi;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A view laid out within LEFT_TRANS of its parent's left edge shifts 5 dp right; any other
        // shifts 2.5 dp. This is re-applied on every layout pass.
        if (left < LEFT_TRANS) {
            setTranslationX(LEFT_TRANS);
        } else {
            setTranslationX(RIGHT_TRANS);
        }
    }
}
