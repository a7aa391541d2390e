/*
 * Three-activity recommend widget that inflates its own layout, binds the three single-image
 * widgets and separator from that layout's ids, then calls the parent's initImageParams.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;

/**
 * 编辑推荐三Activity 新样式
 */

public class WellChosenStyleThreeNewWidget extends WellChosenStyleThreeWidget {
    public WellChosenStyleThreeNewWidget(Context context) {
        super(context);
    }

    public WellChosenStyleThreeNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WellChosenStyleThreeNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout returned here must hold the three well_chosen_three_new ids and its separator id,
     * since bindView casts whatever findViewById returns.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.well_chosen_style_three_new_widget;
    }

    @Override
    protected void bindView() {
        mFirstActivity = (WellChosenSingleImageWidget) findViewById(R.id.well_chosen_three_new_first);
        mSecondActivity = (WellChosenSingleImageWidget) findViewById(R.id.well_chosen_three_new_second);
        mThirdActivity = (WellChosenSingleImageWidget) findViewById(R.id.well_chosen_three_new_third);

        mSeparator = findViewById(R.id.well_chosen_three_new_separator);

        initImageParams();
    }
}
