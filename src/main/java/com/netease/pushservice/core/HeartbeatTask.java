/*
 * Runnable whose only action is to call the service's requestHeartbeat, so a heartbeat can be
 * queued as a task.
 */
package com.netease.pushservice.core;

class HeartbeatTask implements Runnable {
	final PushDLMessageService_V1 service;
	HeartbeatTask(PushDLMessageService_V1 service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.requestHeartbeat();
	}
}
