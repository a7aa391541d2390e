package com.quanoto.spring.model.search;

import java.io.Serializable;

/**
 * Serializable bean for one hot search key: a name, a link and a bold flag.
 */
public class HotKey implements Serializable {
	private static final long serialVersionUID = 9222469205414776785L;

	private boolean isBold;
	private String name;
	private String url;

	/**
	 * This getter is named getIsBold rather than isBold, so JavaBeans introspection derives the
	 * property name isBold from it and its setter.
	 */
	public boolean getIsBold() {
		return this.isBold;
	}

	public String getName() {
		return this.name;
	}

	public String getUrl() {
		return this.url;
	}

	public void setIsBold(boolean isBold) {
		this.isBold = isBold;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
