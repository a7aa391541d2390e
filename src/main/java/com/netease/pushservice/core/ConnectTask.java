/*
 * Runnable that logs a connect attempt under the service's tag, then calls the service's
 * tryConnect on whatever thread runs it.
 */
package com.netease.pushservice.core;

import com.netease.pushservice.message.LogUtil;

//连接服务器的接口
class ConnectTask implements Runnable {
	final PushDLMessageService_V1 service;
	ConnectTask(PushDLMessageService_V1 service) {
		this.service = service;
	}

	@Override
	public void run() {
		LogUtil.info(PushDLMessageService_V1.TAG, "try to connect.");
		service.tryConnect();
	}
}
