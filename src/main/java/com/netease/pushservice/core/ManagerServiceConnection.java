/*
 * Tracks the binding to the remote push message service for ServiceManager. On connect it stores
 * the remote interface, clears the rebind flag and runs the queued SERVICE_BIND listeners. On
 * disconnect it drops the interface, sets needRebind and runs the SERVICE_UNBOUND listeners. Each
 * listener map is cleared after it is processed, so queued work runs once per event.
 */
package com.netease.pushservice.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.pushservice.event.EventType;
import com.netease.pushservice.message.LogUtil;
import com.netease.pushservice.message.MessageHelper;

class ManagerServiceConnection implements ServiceConnection {

    final ServiceManager manager;

    ManagerServiceConnection(ServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.info(ServiceManager.TAG, "onServiceConnected() --> Service is binded successfully.");
        // The interface must be set before the bind listeners run, because the deferred RPCs call
        // rpcInvoke, which does nothing while remoteService is null.
        manager.remoteService = IMessageService.MessageServiceStub.asInterface(service);
        manager.needRebind = false;
        MessageHelper.processEvent(manager.bindListeners, EventType.SERVICE_BIND);
        // Clearing after processing keeps already-replayed requests from being sent again on a
        // later reconnect.
        manager.bindListeners.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.info(ServiceManager.TAG, "onServiceDisconnected() --> Service is disconnect.");
        manager.remoteService = null;
        // With remoteService null and needRebind true, the next dispatch refreshes the service
        // version and binds again instead of only queueing the request.
        manager.needRebind = true;
        MessageHelper.processEvent(manager.unbindListeners, EventType.SERVICE_UNBOUND);
        manager.unbindListeners.clear();
    }
}
