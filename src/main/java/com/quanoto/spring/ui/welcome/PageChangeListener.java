/*
 * Page-change listener for the welcome pager whose callbacks are all empty, so moving between
 * pages triggers nothing further.
 */
package com.quanoto.spring.ui.welcome;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	PageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
