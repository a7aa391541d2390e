/*
 * Download callback that, once an ad image has been fetched, stores its URL and click link in
 * preferences under the keys the splash screen and download task read; failure keeps earlier
 * values.
 */
package com.quanoto.spring.ui.welcome;

import com.quanoto.common.utils.SpUtils;
import com.quanoto.ui.update.DownloadImageThread;

class AdCacheCallback implements DownloadImageThread.DownloadCallback {
	final SplashActivity activity;
	final String imageUrl;
	final String link;

	AdCacheCallback(SplashActivity activity, String imageUrl, String link) {
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.link = link;
	}

	@Override
	public void onSuccess() {
		SpUtils.setString(activity.getApplicationContext(), "home_advertise_icon", imageUrl);
		SpUtils.setString(activity.getApplicationContext(), "home_advertise_link", link);
	}

	@Override
	public void onFailure() {
	}
}
