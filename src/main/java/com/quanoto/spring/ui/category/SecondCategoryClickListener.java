/*
 * Handles a tap on one second-level category in the drop-down: it highlights it and closes the
 * drop-down, then, if the choice differs from the current one, switches the title, selection,
 * third-level tabs and session category and logs the switch.
 */
package com.quanoto.spring.ui.category;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.category.CategoryDataItem;

import java.util.HashMap;
import java.util.Map;

class SecondCategoryClickListener implements View.OnClickListener {

	final CategoryDetailActivity activity;
	
	final CategoryDataItem item;
	
	SecondCategoryClickListener(CategoryDetailActivity activity,CategoryDataItem item){
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The tapped view's tag must be the TextView to highlight.
		CategoryDetailActivity.highlightSecondCategory(activity, (TextView) v.getTag());
		activity.secondContainer.setVisibility(View.GONE);
		activity.titleImage.setImageResource(R.drawable.ic_arrow_down);
		// Re-tapping the current category only closes the drop-down.
		if (activity.selectedSecondCategory != null && item.getCategoryId() == activity.selectedSecondCategory.getCategoryId()) {
			return;
		}else{
			// An item whose id equals its parent id gets the root category's name as title instead
			// of its own.
			if (item.getCategoryId() == item.getParentId()) {
				activity.titleView.setText(activity.rootCategory.getCategoryName());
			}else{
				activity.titleView.setText(item.getCategoryName());
			}
			activity.selectedSecondCategory = item;
			activity.selectedSecondId=activity.selectedSecondCategory.getCategoryId();
			activity.populateThirdCategories();
			SessionState.setCategory(activity.selectedSecondCategory);
			if (SessionState.getToken().equals("分类专区页")) {
				Map<String, String> map=new HashMap<String,String>();
				map.put("二级类目", String.valueOf(activity.parentCategoryId) );
				map.put("目标二级类目", String.valueOf(activity.selectedSecondId) );
				SessionState.trackEventWithParams("分类专区页", "专区下拉", null, map);
			}

		}
	}

}
