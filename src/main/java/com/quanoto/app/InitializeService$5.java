/*
 * Background task that builds a RegionLocator from the application context and starts locating,
 * passing a callback that rechecks whether the service can stop.
 */
package com.quanoto.app;

import com.quanoto.spring.manager.RegionLocator;

final class InitializeService$5 implements Runnable {
	final InitializeService service;
	InitializeService$5(InitializeService initializeService) {
		super();
		service = initializeService;
	}
	
	@Override
	public final void run() {
		final RegionLocator locator = new RegionLocator(HTApplication.getInstance()
				.getApplicationContext());
		locator.locate(new InitializeService$5$1(this));
	}
}
