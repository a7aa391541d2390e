/*
 * PushManager attaches this to the connect event; its handler does nothing.
 */
package com.quanoto.pushservice;

import com.netease.pushservice.event.b;
import com.netease.pushservice.event.c;

class ServiceConnectListener implements c {
    final PushManager manager;

    ServiceConnectListener(PushManager p) {
        manager = p;
    }

    @Override
    public void a(b event) {
    }
}
