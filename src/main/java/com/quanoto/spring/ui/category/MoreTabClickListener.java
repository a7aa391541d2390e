/*
 * Opens a popup listing the selected second-level category's third-level children, placed with its
 * top-left corner at the on-screen position of the third-tab container.
 */
package com.quanoto.spring.ui.category;

import android.view.Gravity;
import android.view.View;

import com.quanoto.spring.ui.category.widget.CategoryThirdPopWindow;

class MoreTabClickListener implements View.OnClickListener {

	final CategoryDetailActivity activity;
	
	MoreTabClickListener(CategoryDetailActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		// Nothing opens until a second-level category has been selected.
		if (activity.selectedSecondCategory != null) {
			CategoryThirdPopWindow morePop = new CategoryThirdPopWindow(activity.getApplicationContext(), activity.selectedSecondCategory.getChildCategoryViewList(), activity.categoryId,activity);
			int[] location = new int[2];
			activity.thirdTabContainer.getLocationOnScreen(location);
			morePop.showAtLocation(activity.thirdTabContainer, Gravity.NO_GRAVITY, location[0], location[1]);
		}
	}

}
