/*
 * Reports the end of the home-tab fetch. Success and failure both post the request object as a
 * sticky event-bus message, with the error text copied into it on failure. Both then mark
 * "get_home_tab" done and ask the service to stop if no other tracked task is still pending.
 */
package com.quanoto.app;

import com.quanoto.spring.manager.HomeTabRequest;
import com.quanoto.spring.manager.ResponseCallbacks;

// 后台接口任务
final class InitializeService$1 implements ResponseCallbacks.ResultCallback
 {
	final InitializeService service;
	final HomeTabRequest tabRequest;
	InitializeService$1(InitializeService initializeService, HomeTabRequest request) {
		super();
		service = initializeService;
		tabRequest = request;
	}
	
	@Override
	public final void onError(int resultCode, String message)
    {
        tabRequest.message = message;
        HTApplication.getEventBus().postSticky(tabRequest);
        service.taskStates.put("get_home_tab", true);
        service.stopWhenDone();
    }

	@Override
    public final void onSuccess(Object data)
    {
        HTApplication.getEventBus().postSticky(tabRequest);
        service.taskStates.put("get_home_tab", true);
        service.stopWhenDone();
    }
}
