/*
 * A BaseSkuCollectionView variant with the adh layout, view type 0 and an 85 dp image side.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import app.util.DensityUtils;

public class SkuCollectionHorizontalView extends BaseSkuCollectionView {
    public SkuCollectionHorizontalView(Context context) {
        this(context, null);
    }

    public SkuCollectionHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuCollectionHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned after the base constructor has returned, so code run during that constructor
        // does not see these values.
        mViewType = 0;
        mImageLen = DensityUtils.dip2px(85);
    }

    @Override
    protected int getInflateId() {
        return R.layout.adh;
    }
}
