/*
 * Hides the no-network layout when clicked and asks the activity to load hobbies again.
 */
package com.quanoto.spring.ui.findhobby;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final FindHobbiesActivity activity;
	DismissClickListener(FindHobbiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noNetworkLayout.setVisibility(View.GONE);
		activity.loadHobbies();
	}
}
