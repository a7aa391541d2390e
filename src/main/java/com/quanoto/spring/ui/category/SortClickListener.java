/*
 * Opens the sort popup anchored to the bottom centre of the given root view, preloaded with the
 * activity's current sort field and direction.
 */
package com.quanoto.spring.ui.category;

import android.view.Gravity;
import android.view.View;

import com.quanoto.spring.ui.category.widget.SortPopWindow;

class SortClickListener implements View.OnClickListener {
	
	final CategoryDetailActivity activity;
	
	final View root;
	
	SortClickListener(CategoryDetailActivity activity,View root){
		this.activity = activity;
		this.root = root;
	}

	@Override
	public void onClick(View v) {
		SortPopWindow sort = new SortPopWindow(activity.getApplicationContext(), activity);
		sort.updateSortState(activity.sortType,activity.sortDesc);
		sort.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The category id is set only after the popup is already showing.
		sort.setCategoryId(activity.categoryId);
	}

}
