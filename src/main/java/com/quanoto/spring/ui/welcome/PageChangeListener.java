package com.quanoto.spring.ui.welcome;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.f {
	final WelcomeActivity activity;

	PageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(int state) {
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	@Override
	public void a(int position) {
	}
}
