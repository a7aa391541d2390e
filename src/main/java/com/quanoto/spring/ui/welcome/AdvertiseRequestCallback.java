/*
 * Passes the splash ad's image URL and link from the reply to the activity; request errors are
 * only logged.
 */
package com.quanoto.spring.ui.welcome;

import android.util.Log;

import com.quanoto.spring.common.net.HttpRequests;

class AdvertiseRequestCallback implements HttpRequests.ErrorCallback {
	final SplashActivity activity;

	AdvertiseRequestCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode, String message) {
		Log.i("SplashActivity", "get advertise error=" + message);
	}

	@Override
	public void onSuccess(org.json.JSONObject json) {
		try {
			// getString throws on a missing image URL, which sends control to clearAdvertise; a
			// missing link just becomes an empty string.
			String iconUrl = json.getString("openAdImageUrl");
			String link = json.optString("openAdImageLink");
			activity.onAdvertiseReceived(iconUrl, link);
		} catch (Exception e) {
			Log.i("SplashActivity", "parse advertise error=" + json);
			activity.clearAdvertise();
		}
	}
}
