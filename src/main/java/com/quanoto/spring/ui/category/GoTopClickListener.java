/*
 * Jumps the goods list back to its first row and hides the back-to-top button until
 * ListScrollListener shows it again.
 */
package com.quanoto.spring.ui.category;

import android.view.View;

class GoTopClickListener implements View.OnClickListener {

	final CategoryDetailActivity activity;
	
	GoTopClickListener(CategoryDetailActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		activity.listView.setSelection(0);
		activity.backTopButton.setVisibility(View.GONE);
	}

}
