/*
 * Handles callbacks from the category pop window for CollectedGoodsFilterWidget. A selection
 * writes the chosen level-two category's id into the shared filter map under categoryId, shows its
 * name on the category checkbox and fires the widget's filter callback. A dismiss schedules
 * CategoryResetTask to tidy the widget's state.
 */
package com.quanoto.modules.personalcenter.collect;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quanoto.spring.model.category.HobbyCategory;

import com.quanoto.base.util.collections.CollectionUtils;
import shared.core.modules.widget.popup.CategorySelectPopWindow;

import java.util.HashMap;
import java.util.List;

public final class CategorySelectListener implements CategorySelectPopWindow.OnCategorySelectListener {
    /**
     * The same map instance the widget holds as mFilterMap, so entries written here are seen by
     * the widget and by CategoryResetTask.
     */
    public final HashMap map;
    /**
     * Parallel to the level-two category list, because the widget fills it from those categories
     * in order, so one position indexes both lists.
     */
    public final List categoryNames;
    public final CollectedGoodsFilterWidget widget;

    /**
     * Posted with a 200 ms delay on the checkbox's queue, so the reset reads the map only after
     * the current call, such as a selection writing categoryId, has finished.
     */
    @Override
    public void dismiss() {
        ((CheckBox) this.widget.findViewById(R.id.collected_goods_category_filter)).postDelayed(new CategoryResetTask(this), 200L);
    }

    public CategorySelectListener(CollectedGoodsFilterWidget collectedGoodsFilterWidget, List list, HashMap hashMap) {
        this.widget = collectedGoodsFilterWidget;
        this.categoryNames = list;
        this.map = hashMap;
    }

    @Override
    public void onCategorySelected(int position) {
        List<HobbyCategory> levelTwocategoryList = this.widget.mFilterModel.getLevelTwocategoryList();
        // Returns without any change unless position is valid in both lists and points to a
        // non-null category with a non-empty name; for example, with three names, position 3 stops
        // here.
        if (CollectionUtils.isEmpty(this.categoryNames) || this.categoryNames.size() <= position || CollectionUtils.isEmpty(levelTwocategoryList) || (levelTwocategoryList != null ? levelTwocategoryList.size() : 0) <= position || (levelTwocategoryList != null ? levelTwocategoryList.get(position) : null) == null || TextUtils.isEmpty(levelTwocategoryList.get(position).getCategoryName())) {
            return;
        }
        ((ImageView) this.widget.findViewById(R.id.collected_goods_category_filter_arrow)).setImageResource(R.drawable.collected_goods_filter_arrow_selected);
        CheckBox checkBox = (CheckBox) this.widget.findViewById(R.id.collected_goods_category_filter);
        checkBox.setText(levelTwocategoryList.get(position).getCategoryName());
        CategorySelectPopWindow popWindow = this.widget.mCategorySelectPopWindow;
        if (popWindow != null) {
            popWindow.dismiss();
        }
        CheckBox checkBox2 = (CheckBox) this.widget.findViewById(R.id.collected_goods_category_filter);
        checkBox2.setChecked(true);
        HashMap hashMap = this.map;
        String categoryId = levelTwocategoryList.get(position).getCategoryId();
        // The categoryId entry keeps the selected look after dismiss and makes the next click on
        // the category filter clear it.
        hashMap.put("categoryId", categoryId);
        this.widget.filterCollectedGoods();
    }
}
