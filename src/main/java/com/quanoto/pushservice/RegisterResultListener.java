/*
 * Handles the result of PushManager.registerPush. When event.b() is false and registered is still
 * true, it registers again and clears the flag, so a manager retries only once; otherwise it logs.
 */
package com.quanoto.pushservice;

import android.util.Log;

import com.netease.pushservice.event.b;
import com.netease.pushservice.event.c;

class RegisterResultListener implements c {
    final PushManager manager;

    RegisterResultListener(PushManager p) {
        manager = p;
    }

    @Override
    public void a(b event) {
        if (!event.b()) {
            if (manager.registered) {
                // 注册不成功就再次注册
                manager.registerPush();
                manager.registered = false;
            }
        } else {
            Log.d("PushService", "register successfully");
        }
    }
}
