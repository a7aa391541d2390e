/*
 * Runs as a delayed step after the category pop window closes. If the hosting activity is still
 * alive, it clears the widget's open flag and its cached pop window. Then, unless the filter map
 * holds categoryId or catrgroyId, it puts the category checkbox, arrow and background back to
 * their unselected look.
 */
package com.quanoto.modules.personalcenter.collect;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoto.base.util.ActivityUtils;

/**
 * Resets the category filter state once the category pop window has been dismissed.
 */
public final class CategoryResetTask implements Runnable {
    public final CategorySelectListener listener;

    @Override
    public final void run() {
        if (ActivityUtils.isActivityAlive(this.listener.widget.getContext())) {
            CollectedGoodsFilterWidget collectedGoodsFilterWidget = this.listener.widget;
            collectedGoodsFilterWidget.mFilterPopWindowShow = false;
            // With the reference cleared, the next showCategoryPopWindow call builds a fresh
            // window.
            collectedGoodsFilterWidget.mCategorySelectPopWindow = null;
            // A category key written by onCategorySelected means the selected look must stay, so
            // the reset stops here.
            if (this.listener.map.containsKey("categoryId") || this.listener.map.containsKey("catrgroyId")) {
                return;
            }
            CheckBox checkBox = (CheckBox) this.listener.widget.findViewById(R.id.collected_goods_category_filter);
            checkBox.setChecked(false);
            ((ImageView) this.listener.widget.findViewById(R.id.collected_goods_category_filter_arrow)).setImageResource(R.drawable.collected_goods_filter_arrow_down);
            ((RelativeLayout) this.listener.widget.findViewById(R.id.collected_goods_category_filter_layout)).setBackgroundResource(R.drawable.collected_goods_filter_bg_normal);
        }
    }

    public CategoryResetTask(CategorySelectListener categorySelectListener) {
        this.listener = categorySelectListener;
    }
}
