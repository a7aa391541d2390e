/*
 * Auto-login result callback. Success and failure alike mark "auto_login" done and let the service
 * stop once the other tracked tasks have also finished.
 */
package com.quanoto.app;

import com.quanoto.spring.ui.login.LogoutCallback;

final class InitializeService$4 implements LogoutCallback {
		
	final InitializeService service;
	
	InitializeService$4(InitializeService initializeService) {
		super();
		service = initializeService;
	}
	
	@Override
	public final void onLoginSuccess() {
		service.taskStates.put("auto_login", true);
        service.stopWhenDone();
	}
	
	@Override
	public final void onLoginFailure() {
		service.taskStates.put("auto_login", true);
        service.stopWhenDone();
	}
	
}
