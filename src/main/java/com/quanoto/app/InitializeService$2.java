/*
 * Completion callback for the app-configuration request. Both outcomes mark "initialize_app" done
 * and call stopWhenDone. A non-null successful result is first handed to a background task that
 * caches the configuration locally.
 */
package com.quanoto.app;

import task.TaskExecutor;
import com.quanoto.spring.manager.ResponseCallbacks;
import com.quanoto.spring.model.app.InitializationAppInfo;

// 初始化后台app配置信息任务
final class InitializeService$2 implements ResponseCallbacks.ResultCallback {
	
	final InitializeService service;
	
	InitializeService$2(InitializeService initializeService) {
		super();
		service = initializeService;
	}
	@Override
	public final void onError(int errorCode, String message) {
		// Failure still counts as finished, because stopWhenDone stops the service only when no
		// entry is false.
		service.taskStates.put("initialize_app", true);
		service.stopWhenDone();
	}
	
	@Override
	public final void onSuccess(Object data) {
		final InitializationAppInfo initData = (InitializationAppInfo) data;
		service.taskStates.put("initialize_app", true);
		if (initData != null) {
			TaskExecutor.getInstance().execute(new InitializeService$3(service, initData));
		}
		service.stopWhenDone();
	}
}
