/*
 * Runs when region data has loaded. It only rechecks whether the service may stop, since region
 * loading has no entry in taskStates.
 */
package com.quanoto.app;

import com.quanoto.spring.manager.RegionLocator;
import com.quanoto.spring.model.address.AddressRegion;

// 区域数据加载完成后检查是否结束服务
final class InitializeService$5$1 implements RegionLocator.LocationCallback {
	final InitializeService$5 runner;
	InitializeService$5$1(InitializeService$5 r) {
		super();
		runner = r;
	}
	@Override
	public final void onDataLoaded(AddressRegion data) {
		runner.service.stopWhenDone();
	}
}
