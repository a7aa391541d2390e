/*
 * Opens or closes the second-level category drop-down under the title, flipping the arrow icon to
 * match.
 */
package com.quanoto.spring.ui.category;

import android.view.View;

import com.quanoto.R;

class ToggleSecondListener implements View.OnClickListener {

	final CategoryDetailActivity activity;
	
	ToggleSecondListener(CategoryDetailActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		// Only GONE counts as closed, so an INVISIBLE container is set to GONE on a tap.
		if (activity.secondContainer.getVisibility() == View.GONE) {
			activity.secondContainer.setVisibility(View.VISIBLE);
			activity.titleImage.setImageResource(R.drawable.ic_arrow_up);
		}else{
			activity.secondContainer.setVisibility(View.GONE);
			activity.titleImage.setImageResource(R.drawable.ic_arrow_down);
		}
	}

}
