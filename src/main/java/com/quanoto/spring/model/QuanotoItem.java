/*
 * Abstract serializable base whose subclasses report an int type code through the two abstract
 * accessors, letting code that switches on getQuanotoItemType tell the subclasses apart.
 */
package com.quanoto.spring.model;

import java.io.Serializable;

public abstract class QuanotoItem implements Serializable {

	public static final int TYPE_GOODS = 1;
	public static final int TYPE_BRAND = 2;
	public static final int TYPE_SPRING = 3;
	public static final int TYPE_BANNER = 4;
	public static final int TYPE_B_SPRING = 5;
	public static final int TYPE_ACTIVITY = 6;
	
	/**
	 * Alias of TYPE_ACTIVITY, so feed labels and activities share code 6.
	 */
	public static final int TYPE_FEED_LABEL = TYPE_ACTIVITY;
	
	private static final long serialVersionUID = 229413824101298070L;

	public abstract int getQuanotoItemType();

	public abstract void setQuanotoItemType(int quanotoItemType);

}
