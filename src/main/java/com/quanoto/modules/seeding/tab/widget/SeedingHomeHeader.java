/*
 * Vertical header container that inflates its layout and then forces the tab strip child to a
 * fixed height of 40dp, converted to pixels.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingHomeHeader extends LinearLayout {
    static {
        ReportUtil.addClassCallTime(909399745);
    }

    /**
     * Public, and computed once when the class is initialized rather than per instance.
     */
    public static final int TAB_LAYOUT_HEIGHT = DensityUtils.dp2px(40);

    public SeedingHomeHeader(Context context) {
        super(context);
        init();
    }

    public SeedingHomeHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingHomeHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.seeding_header_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        // Overrides whatever height the layout XML gave the tab strip by changing its existing
        // LayoutParams in place. This depends on inflation having already attached params to that
        // child.
        findViewById(R.id.seeding_header_stl).getLayoutParams().height = TAB_LAYOUT_HEIGHT;
    }
}
