/*
 * Turns result codes from PackageDownloadThread into actions on the service: 0 reports lost
 * network and stops, 1 reports success and installs, and 2 reports failure and stops. Other codes
 * are ignored.
 */
package com.quanoto.download;

import android.os.Handler;
import android.os.Message;

import com.quanoto.R;
import app.util.ToastUtils;

class DownloadHandler extends Handler {

	final DownloadFileService service;

	DownloadHandler(DownloadFileService downloadFileService) {

		service = downloadFileService;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			ToastUtils.showToastApp(service.getString(R.string.net_disconnected_retry_later));

			service.stopSelf();
			break;
		case 1:
			ToastUtils.showToastApp(service.getString(R.string.sd_card_save_ok_start_install));
			service.installApk();
			break;
		case 2:
			ToastUtils.showToastApp(service.getString(R.string.download_fail_retry_later));
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
