/*
 * On each broadcast it receives, shows an app toast when no network is connected; any exception is
 * only printed.
 */
package com.quanoto.common.utils;

import app.util.ToastUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (!NetworkUtils.isNetworkConnected(context)) {
				ToastUtils.showToastApp("网络连接错误!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
