/*
 * Event listener that makes the shared ServiceManager bind the push message service, using the
 * Context captured when it was built. ServiceManager.startService registers it for SERVICE_CONNECT
 * after starting a new service, so the bind happens once that event is delivered.
 */
package com.netease.pushservice.core;

import android.content.Context;

import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.PushEvent;
import com.netease.pushservice.message.LogUtil;

/**
 * <p>bind service 事件处理器</p>
 */
class BindServiceHandler implements EventListener {

    private final Context context;

    final ServiceManager manager;

    BindServiceHandler(ServiceManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void processEvent(PushEvent event) {
        LogUtil.info(ServiceManager.TAG, "processEvent() --> Bind a push message service.");
        manager.bindService(context);
    }
}
