/*
 * Serves policy lookups from a Properties object that is loaded lazily on the first apply from the
 * given supplier.
 */
package com.taobao.tixel.configuration.source;

import com.taobao.tixel.api.function.Function;

import java.util.Properties;
import java.util.concurrent.Callable;

public class PropertiesConfigurationSource implements Function<String, String> {
	private final Callable<Properties> mPropertiesSupplier;
	private Properties mProperties;

	public PropertiesConfigurationSource(Callable<Properties> propertiesSupplier) {
		mPropertiesSupplier = propertiesSupplier;
	}

	/**
	 * Synchronized so concurrent first calls run the supplier at most once; a throw or a null
	 * result is replaced by empty Properties, so later lookups return null rather than retrying.
	 */
	private synchronized void ensureProperties() {
		if (null != mProperties) {
			return;
		}
		try {
			mProperties = mPropertiesSupplier.call();
		} catch (Exception e) {
			// Ignore
		}
		if (null == mProperties) {
			mProperties = new Properties();
		}
	}

	@Override
	public String apply(String policy) {
		ensureProperties();
		return mProperties.getProperty(policy);
	}
}
