/*
 * Names a configuration entry; the type parameter only tags the value type subclasses describe.
 */
package com.taobao.tixel.configuration;

public class Key<T> {
	public final String name;

	public Key(String name) {
		this.name = name;
	}
}
