/*
 * Records the first position of the range this helper is given and, after each layout pass, looks
 * up the view at that position so that a home tab widget there can react to the finished layout.
 */
package com.alibaba.android.vlayout.layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.quanoto.modules.main.csection.widget.tab.HomeCSectionSmartTabWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Tab卡片的LayoutHelper的层叠布局
 */
public class HomeTabCardLayoutHelper extends DefaultLayoutHelper {

    /**
     * Stays -1 until onRangeChange runs; while it is negative, afterLayout does nothing beyond the
     * default work.
     */
    private int mPos = -1;

    static {
        ReportUtil.addClassCallTime(-1391349559);
    }

    @Override
    public void onRangeChange(int position, int count) {
        mPos = position;
    }

    @Override
    public void afterLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int startPosition, int endPosition, int scrolled, LayoutManagerHelper helper) {
        // The default layout runs first, so the widget's afterLayout sees views that are already
        // placed.
        super.afterLayout(recycler, state, startPosition, endPosition, scrolled, helper);
        if (mPos >= 0) {
            // This can return null when the position has no attached view, for example after it
            // has scrolled out.
            View tabView = helper.findViewByPosition(mPos);
            if (tabView != null) {
                if (tabView instanceof HomeCSectionSmartTabWidget) {
                    ((HomeCSectionSmartTabWidget) tabView).afterLayout();
                }
            }
        }
    }
}
