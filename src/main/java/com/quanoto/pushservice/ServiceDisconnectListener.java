/*
 * PushManager attaches this to the disconnect event; its handler does nothing.
 */
package com.quanoto.pushservice;

import com.netease.pushservice.event.b;
import com.netease.pushservice.event.c;

class ServiceDisconnectListener implements c {
    final PushManager manager;

    ServiceDisconnectListener(PushManager p) {
        manager = p;
    }

    @Override
    public void a(b event) {
    }

}
