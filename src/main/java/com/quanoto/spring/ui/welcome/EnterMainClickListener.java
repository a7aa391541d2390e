/*
 * Leaves the welcome pages for the main screen, finishing the welcome activity so Back does not
 * return to it.
 */
package com.quanoto.spring.ui.welcome;

import android.content.Intent;
import android.view.View;

import com.quanoto.modules.main.controller.MainActivity;

class EnterMainClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	EnterMainClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
