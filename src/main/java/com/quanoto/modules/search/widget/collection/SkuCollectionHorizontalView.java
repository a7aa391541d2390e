/*
 * Horizontal variant of the collection card, using view type 0, layout_id_30 and fixed 85 dp
 * thumbnails.
 */
package com.quanoto.modules.search.widget.collection;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class SkuCollectionHorizontalView extends BaseSkuCollectionView {

    static {
        ReportUtil.addClassCallTime(-1683414642);
    }

    public SkuCollectionHorizontalView(Context context) {
        this(context, null);
    }

    public SkuCollectionHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuCollectionHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set here rather than in the base constructor, which has already run by this point.
        mViewType = 0;
        // A fixed size, so at density 2 each thumbnail is 170 px whatever the screen width.
        mImageLen = DensityUtils.dpToPx(85f);
    }

    @Override
    public int getInflateId() {
        return R.layout.layout_id_30;
    }
}
