/*
 * Base IntentService for an app that can be woken: each intent is handled on the service's worker
 * thread. onWakedUp runs only when WakeUpMarker has no mark yet. The mark is set before the
 * callback, so every later intent is only logged.
 */
package com.netease.wakeup;

import android.app.IntentService;
import android.content.Intent;

import com.netease.wakeup.utils.WakeUpLog;
import com.netease.wakeup.utils.WakeUpMarker;

public abstract class WakeUpService extends IntentService {

    public WakeUpService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        WakeUpLog.log("in WakeUpService onHandleIntent:" + getPackageName());
        if (WakeUpMarker.isMarked(this)) {
            WakeUpLog.log("had waked up:" + getPackageName());
        } else {
            WakeUpMarker.mark(this);
            onWakedUp(intent);
        }
    }

    public abstract void onWakedUp(Intent intent);
}
