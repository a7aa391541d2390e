/*
 * Mirrors tag selection changes into the activity's selectedHobbies list and refreshes the
 * next-step button after each change.
 */
package com.quanoto.spring.ui.findhobby;

import com.quanoto.spring.service.TagApi.Tag;

class HobbySelectionListener implements HobbyTagView.SelectionListener {
	final FindHobbiesActivity activity;

	HobbySelectionListener(FindHobbiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHobbySelected(Tag hobby) {
		activity.selectedHobbies.add(hobby);
		activity.updateNextButton();
	}

	@Override
	public void onHobbyDeselected(Tag hobby) {
		activity.selectedHobbies.remove(hobby);
		activity.updateNextButton();
	}
}
