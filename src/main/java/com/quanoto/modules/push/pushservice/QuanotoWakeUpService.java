/*
 * Wake-up service that, on its first wake-up, starts push initialisation and records a statistics
 * event naming the package that woke it.
 */
package com.quanoto.modules.push.pushservice;

import android.content.Intent;

import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.push.PushInitializer;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.netease.wakeup.WakeUpService;

public class QuanotoWakeUpService extends WakeUpService {

    /**
     * An empty string is passed as the IntentService worker thread name.
     */
    public QuanotoWakeUpService() {
        super("");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            super.onHandleIntent(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWakedUp(Intent intent) {
        try {
            LogUtils.d("wake up by=" + intent.getStringExtra("fromPackage"));
            PushInitializer.init();
            BaseDotBuilder builder = new BaseDotBuilder();
            // The action type and the waking package's name are attached to the event before
            // clickDot sends it.
            builder.attributeMap.put("actionType", "唤醒");
            builder.attributeMap.put("ID", intent.getStringExtra("fromPackage"));
            builder.clickDot("startPush");
        } catch (Throwable e) {
            LogUtils.i("QuanotoWakeUpService，start push service error!");
        }
    }

}
