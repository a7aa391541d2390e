/*
 * Variant of SeedingOneFeedBottomBar that keeps all of the parent's constructors and behavior and
 * only returns a different layout resource from getResId.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneFeedBottomBarNew extends SeedingOneFeedBottomBar {
    static {
        ReportUtil.addClassCallTime(1139700487);
    }

    public SeedingOneFeedBottomBarNew(Context context) {
        super(context);
    }

    public SeedingOneFeedBottomBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeedingOneFeedBottomBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only override: it supplies the alternate layout id, and everything else is inherited
     * unchanged.
     */
    @Override
    public int getResId() {
        return R.layout.seeding_one_feed_bottom_bar_new;
    }
}
