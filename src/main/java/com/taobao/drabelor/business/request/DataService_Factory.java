/*
 * Dagger factory for DataService. Both get() and the static newInstance() always build a new
 * object and ignore DataService's installed instance.
 */
package com.taobao.drabelor.business.request;

import dagger.internal.Factory;

public final class DataService_Factory implements Factory<DataService> {
	private static final DataService_Factory INSTANCE = new DataService_Factory();

	public static DataService_Factory create() {
		return INSTANCE;
	}

	public static DataService newInstance() {
		return new DataService();
	}

	@Override
	public DataService get() {
		return new DataService();
	}

}
