/*
 * Skips the splash ad by posting an empty message with what 0 to the activity's handler, then
 * records a skip event carrying the ad link.
 */
package com.quanoto.spring.ui.welcome;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class SkipClickListener implements View.OnClickListener {
	final SplashActivity activity;
	final String adLink;

	SkipClickListener(SplashActivity activity, String adLink) {
		this.activity = activity;
		this.adLink = adLink;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
		SessionState.trackEventWithParams("启动广告页","跳过",adLink,null);
	}
}
