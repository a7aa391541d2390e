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
	public void onSuccess(org.json.b json) {
		try {
			String iconUrl = json.h("openAdImageUrl");
			String link = json.r("openAdImageLink");
			activity.onAdvertiseReceived(iconUrl, link);
		} catch (Exception e) {
			Log.i("SplashActivity", "parse advertise error=" + json);
			activity.clearAdvertise();
		}
	}
}
