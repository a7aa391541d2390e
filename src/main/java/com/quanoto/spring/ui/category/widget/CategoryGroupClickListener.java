/*
 * Handles a tap on a group's large image. When the group's detail jump is enabled, it opens the
 * detail screen for the whole category and tracks the tap. Otherwise it toggles the group's child
 * cells and reports the new state to the list.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.category.CategoryDataItem;
import com.quanoto.spring.ui.category.CategoryDetailActivity;

class CategoryGroupClickListener implements View.OnClickListener {
    final CategoryGroupView owner;
    final CategoryDataItem item;

    CategoryGroupClickListener(CategoryGroupView owner, CategoryDataItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // This field holds the jump flag that bind received, not whether the cells are currently
        // shown.
        if (owner.expanded) {
            Intent intent = new Intent(owner.context, CategoryDetailActivity.class);
            intent.putExtra("category_data_item", item);
            intent.putExtra("current_category", item.getCategoryId());
            owner.context.startActivity(intent);
            SessionState.trackEventWithParams(
                    "\u5206\u7c7btab\u9875",
                    "\u4e13\u533a",item.getCategoryName(), null);
        } else {
            // The first container's visibility serves as the open state: a hidden container
            // expands and a shown one collapses, and the listener then receives the result.
            owner.setExpanded(owner.detailContainer1.getVisibility() == View.GONE);
            if (owner.listener != null) {
                owner.listener.updateSelection(owner.detailContainer1.getVisibility() == View.VISIBLE, owner.position);
            }
        }
    }
}
