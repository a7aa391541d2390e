/*
 * Configuration key for a string value; its only factory, of, sets the default to null.
 */
package com.taobao.tixel.configuration;

public class StringKey extends Key<String> {
	public final String defaultValue;

	private StringKey(String name, String defaultValue) {
		super(name);
		this.defaultValue = defaultValue;
	}

	public static StringKey of(String name) {
		return new StringKey(name, null);
	}
}
