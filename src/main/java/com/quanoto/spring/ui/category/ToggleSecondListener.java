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
		// The arrow points up while the panel is open. SecondCategoryClickListener also closes the
		// panel and resets the arrow.
		if (activity.secondLayout.getVisibility() == View.GONE) {
			activity.secondLayout.setVisibility(View.VISIBLE);
			activity.titleImage.setImageResource(R.drawable.ic_arrow_up);
		}else{
			activity.secondLayout.setVisibility(View.GONE);
			activity.titleImage.setImageResource(R.drawable.ic_arrow_down);
		}
	}

}
