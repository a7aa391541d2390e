/*
 * Adapts OrangeConfig to a String-to-String function: apply looks up the key in the fixed
 * namespace. Because the default passed to getConfig is null, a missing key returns null, and
 * SessionConfiguration then falls back to the key's own default.
 */
package com.taobao.drabelor.business.session;

import com.taobao.orange.OrangeConfig;
import com.taobao.tixel.api.function.Function;

/**
 * Reads configuration values from a namespace, "drabelor" by default.
 */
public class OrangeSourceBase implements Function<String, String> {

	private final OrangeConfig config;

	private final String namespace;

	public OrangeSourceBase(OrangeConfig config, String namespace) {
		this.config = config;
		this.namespace = namespace;
	}

	@Override
	public String apply(String key) {
		return this.config.getConfig(this.namespace, key, null);
	}

	public OrangeSourceBase(OrangeConfig config) {
		this(config, "drabelor");
	}

	public OrangeSourceBase() {
		this(OrangeConfig.getInstance());
	}
}
