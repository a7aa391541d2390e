/*
 * Logs the result of PushManager.unbindAccount's call to the push client, picking the success or
 * the failure line by event.b().
 */
package com.quanoto.pushservice;

import android.util.Log;

import com.netease.pushservice.event.b;
import com.netease.pushservice.event.c;

class UnbindUserResultListener implements c {
    final PushManager manager;

    UnbindUserResultListener(PushManager p) {
        manager = p;
    }

    @Override
    public void a(b event) {
        if (event.b()) {
            Log.d("PushService", " un bind user success");
        } else {
            Log.d("PushService", " un bind user fail");
        }
    }
}
