/*
 * Background task that starts the push message service on its own thread, passing the current
 * static log level as an intent extra. ServiceManager.startService launches it after registering a
 * SERVICE_CONNECT bind handler. The binding itself happens later, when that event arrives.
 */
package com.netease.pushservice.core;

import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.message.LogUtil;

class StartServiceTask implements Runnable {

    final ServiceManager manager;

    private final Context context;

    StartServiceTask(ServiceManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        LogUtil.debug(ServiceManager.TAG, "startService() --> Start a push message service.");
        Intent startIntent = PushDLMessageService_V1.getServiceIntent();
        startIntent.putExtra("logLevel", ServiceManager.logLevel);
        try {
            context.startService(startIntent);
        } catch (Exception e) {
            LogUtil.debug(ServiceManager.TAG, "startService() --> Failed to start push message service: " + e);
        }
    }
}
