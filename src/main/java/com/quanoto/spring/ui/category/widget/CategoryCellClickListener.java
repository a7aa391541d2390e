/*
 * Handles a tap on one child-category cell in a CategoryGroupView. It opens the detail screen for
 * the parent category, positioned on this child, then sends a tracking event while the session
 * token matches the category tab's.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.category.CategoryDataItem;
import com.quanoto.spring.ui.category.CategoryDetailActivity;

import java.util.HashMap;
import java.util.Map;

class CategoryCellClickListener implements View.OnClickListener {
    final CategoryGroupView owner;
    /**
     * This is the parent category passed by bindCellClick, not the tapped child; the two ids below
     * belong to the child.
     */
    final CategoryDataItem item;
    final int categoryId;
    final int parentId;

    CategoryCellClickListener(CategoryGroupView owner, CategoryDataItem item, int categoryId, int parentId) {
        this.owner = owner;
        this.item = item;
        this.categoryId = categoryId;
        this.parentId = parentId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, CategoryDetailActivity.class);
        intent.putExtra("category_data_item", item);
        intent.putExtra("current_category", categoryId);
        owner.context.startActivity(intent);
        if (SessionState.getToken().equals("\u5206\u7c7btab\u9875") && item != null) {
            owner.currentCategoryName = item.getCategoryName();
            String targetCellName = "";
            // A child whose id equals its parent id gets an &All suffix: ids 12 and 12 give
            // 12&All, while child 15 under parent 12 gives 15.
            if(categoryId == parentId){
                // 如果点击的是“全部”
                targetCellName = categoryId+"&All";
            }else{
                targetCellName = ""+categoryId;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("\u76ee\u6807\u4e8c\u7ea7\u7c7b\u76ee",
                               targetCellName);
            SessionState.trackEventWithParams("\u5206\u7c7btab\u9875",
                                                     "\u4e13\u533a", owner.currentCategoryName, params);

        }
    }
}
