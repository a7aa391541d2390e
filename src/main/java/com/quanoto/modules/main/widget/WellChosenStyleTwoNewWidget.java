/*
 * Two-activity recommend widget that inflates its own layout and gives both double-image widgets
 * the same square image size, computed from screen width, before calling the parent's per-widget
 * initImageParams.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import app.util.DensityUtils;

/**
 * 编辑推荐2Activity 新样式 等宽布局
 */

public class WellChosenStyleTwoNewWidget extends WellChosenStyleTwoWidget {
    public WellChosenStyleTwoNewWidget(Context context) {
        super(context);
    }

    public WellChosenStyleTwoNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WellChosenStyleTwoNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.well_chosen_style_two_new_widget;
    }

    @Override
    protected void bindView() {
        mFirstActivity = (WellChosenDoubleImageWidget) findViewById(R.id.well_chosen_two_new_first);
        mSecondActivity = (WellChosenDoubleImageWidget) findViewById(R.id.well_chosen_two_new_second);
        mSeparator = findViewById(R.id.well_chosen_two_new_separator);

        // Four equal columns with five 15dp gaps: on a 1080 px screen where 15dp is 45 px, (1080 -
        // 225) / 4 = 213.75, truncated to 213, used as both width and height.
        int imageWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 5) / 4f);
        mFirstActivity.setImageWidthHeight(imageWidth, imageWidth);
        mSecondActivity.setImageWidthHeight(imageWidth, imageWidth);
        // The second argument is the widget's index, 0 for the first and 1 for the second.
        initImageParams(mFirstActivity, 0);
        initImageParams(mSecondActivity, 1);
    }
}
