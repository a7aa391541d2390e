/*
 * Receiver that, whenever it fires with a network connection, requests /api/application/time.
 * TimeSyncCallback stores the resulting clock offset, and broadcasts received offline are dropped.
 */
package com.quanoto.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.spring.common.net.HttpRequests;

public class TimeChangeListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			return;
		}
		new HttpRequests().get("/api/application/time", null, new TimeSyncCallback(this));
	}
}
