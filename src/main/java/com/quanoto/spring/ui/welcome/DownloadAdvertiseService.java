/*
 * Started service that requests the ad config from /openad on each start command; its callback
 * fills imageUrl and imageLink and calls startDownload, and the download task stops the service.
 */
package com.quanoto.spring.ui.welcome;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quanoto.common.network.ApiClient;

public class DownloadAdvertiseService extends Service {
	String imageUrl;
	String imageLink;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ApiClient().requestGet("/openad", null, new DownloadAdvertiseCallback(this));
		return super.onStartCommand(intent, flags, startId);
	}

	void startDownload() {
		new ImageDownloadTask(this).execute();
	}
}
