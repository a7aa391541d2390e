/*
 * Forwards a click to its HobbyTagView, which flips its own selected state and notifies its
 * selection listener.
 */
package com.quanoto.spring.ui.findhobby;

import android.view.View;

class HobbyTagClickListener implements View.OnClickListener {
	final FindHobbiesActivity activity;
	final HobbyTagView tag;
	
	HobbyTagClickListener(FindHobbiesActivity activity, HobbyTagView tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		tag.toggleSelected();
	}
}
