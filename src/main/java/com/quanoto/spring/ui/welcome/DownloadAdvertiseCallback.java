/*
 * Receives the ad config for the background service, copies the image URL and link into it and
 * starts the image download; an error or a missing URL stops the service.
 */
package com.quanoto.spring.ui.welcome;

import com.quanoto.common.network.ApiClient;

class DownloadAdvertiseCallback implements ApiClient.ApiCallback {
	final DownloadAdvertiseService service;

	DownloadAdvertiseCallback(DownloadAdvertiseService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(org.json.JSONObject json) {
		try {
			service.imageUrl = json.getString("openAdImageUrl");
			service.imageLink = json.optString("openAdImageLink");
			service.startDownload();
		} catch (Exception e) {
			service.stopSelf();
		}
	}

	@Override
	public void onError(int resultCode, String message) {
		service.stopSelf();
	}
}
