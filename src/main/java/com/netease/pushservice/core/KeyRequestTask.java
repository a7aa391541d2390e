/*
 * Runnable whose only action is to call the service's requestKey, so a key request can run as a
 * task.
 */
package com.netease.pushservice.core;

class KeyRequestTask implements Runnable {
	final PushDLMessageService_V1 service;
	KeyRequestTask(PushDLMessageService_V1 service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.requestKey();
	}
}
