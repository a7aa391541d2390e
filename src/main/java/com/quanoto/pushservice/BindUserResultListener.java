/*
 * Logs the result of BindUserCallback's call to the push client, picking the success or the
 * failure line by event.b().
 */
package com.quanoto.pushservice;

import android.util.Log;

import com.netease.pushservice.event.b;
import com.netease.pushservice.event.c;

class BindUserResultListener implements c {
    final BindUserCallback parent;

    BindUserResultListener(BindUserCallback p) {
        parent = p;
    }

    @Override
    public void a(b event) {
        if (event.b()) {
            Log.d("PushService", "bind user success");
        } else {
            Log.d("PushService", "bind user fail");
        }
    }
}
