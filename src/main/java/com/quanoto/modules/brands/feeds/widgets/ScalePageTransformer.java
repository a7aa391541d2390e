/*
 * Shrinks ViewPager pages as they move off center, scaling them evenly from full size at position
 * 0 down to 0.8 at position -1 or 1.
 */
package com.quanoto.modules.brands.feeds.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    static {
        ReportUtil.addClassCallTime(-1995833754);
    }

    @Override
    public void transformPage(View view, float position) {
        // The scale goes down by 0.2 for each unit of distance from center. For example, position
        // 0.5 gives 1 − 0.2×0.5 = 0.9, and position −0.5 gives 1 + 0.2×(−0.5) = 0.9.
        float scale = 1f + (position < 0 ? 1f - 0.8f : 0.8f - 1f) * position;
        if (position < 0) {
            // A page to the left pivots on its right edge and a page to the right pivots on its
            // left edge, so each shrinks toward the centered page.
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight() / 2);
        } else {
            view.setPivotX(0);
            view.setPivotY(view.getHeight() / 2);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
