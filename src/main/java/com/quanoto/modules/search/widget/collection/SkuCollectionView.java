/*
 * Grid variant of the collection card, using view type 1 and layout_id_31. Its thumbnail size
 * scales with screen width, and it supplies the two divider lines that bindData resizes.
 */
package com.quanoto.modules.search.widget.collection;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class SkuCollectionView extends BaseSkuCollectionView {
    static {
        ReportUtil.addClassCallTime(1865379210);
    }

    private static final int LEFT_TRANS = DensityUtils.dpToPx(5f);
    private static final int RIGHT_TRANS = DensityUtils.dpToPx(2.5f);

    public SkuCollectionView(Context context) {
        this(context, null);
    }

    public SkuCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewType = 1;
        // Example at density 2 on a 720 px screen: (720 - 36) / 2 = 342, then 342 - 60 = 282, then
        // 282 / 2 = 141 px.
        mImageLen = ((((DensityUtils.getScreenWidth() - DensityUtils.dpToPxInt(18)) / 2) - DensityUtils.dpToPx(30f)) / 2);
        // Looked up after super has inflated the layout, and left null if the layout lacks these
        // ids.
        mLineOneView = findViewById(R.id.line_one_view);
        mLineTwoView = findViewById(R.id.line_two_view);
    }

    @Override
    public int getInflateId() {
        return R.layout.layout_id_31;
    }
}
