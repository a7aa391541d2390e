/*
 * Replays one queued RPC request through ServiceManager.rpcInvoke when a SERVICE_CONNECT event
 * reaches it. ServiceManager.dispatch uses it when a remote interface exists but is not connected
 * and no newer service version calls for a rebind. addEventHandler turns it into the listener of a
 * PushReceiver that is registered on the fixed service status action.
 */
package com.netease.pushservice.core;

import android.os.RemoteException;

import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.PushEvent;
import com.netease.pushservice.message.LogUtil;

import java.util.Map;

class DeferredRpcOnConnect implements EventListener {

    final ServiceManager manager;

    private final EventType eventType;

    private final Map params;

    private final boolean flag;

    private final String[] args;

    DeferredRpcOnConnect(ServiceManager manager, EventType eventType, Map params, boolean flag, String[] args) {
        this.manager = manager;
        this.eventType = eventType;
        this.params = params;
        this.flag = flag;
        this.args = args;
    }

	@Override
	public void processEvent(PushEvent event) {
		try {
			manager.rpcInvoke(eventType, params, flag, args);
		} catch (RemoteException e) {
			LogUtil.debug(ServiceManager.TAG,
					"rpc invoke failed --> remote exception");
		}

	}
}
