/*
 * Hooks into the push library's wake-up service. When another package wakes the app, it gets the
 * PushManager instance from the application context and records a statistics dot carrying the
 * sender's package. Throwables in both callbacks are caught and only logged.
 */
package com.quanoto.pushservice;

import android.content.Intent;
import android.util.Log;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.netease.wakeup.WakeUpService;

/**
 * desc: 接受系统唤醒后的广播消息
 */
public class QuanotoWakeUpService extends WakeUpService {
    public QuanotoWakeUpService() {
        // Passes an empty name to the superclass constructor.
        super("");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // Catching Throwable keeps errors in the library's handling from escaping the service.
            super.onHandleIntent(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onWakedUp(Intent intent) {
        try {
            new StringBuilder().append("wake up by=").append(intent.getStringExtra("fromPackage"));
            // Uses the application context rather than the service's own.
            PushManager.getInstance(HTApplication.getInstance().getApplicationContext());
            BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
            baseDotBuilder.attributeMap.put("actionType", "唤醒");
            baseDotBuilder.attributeMap.put("ID", intent.getStringExtra("fromPackage"));
            baseDotBuilder.clickDot("startPush");
        } catch (Throwable e) {
            Log.i("DebugLog", "QuanotoWakeUpService，start push service error!");
        }
    }
}
