package com.taobao.drabelor.sdk;

 /**  <p>This is auto-generated from the resource file, please don't modify it.</p> */

/** @noinspection ALL*/ 
public final class R$id {

	public static final int img = 2131298698;

	/**
	 * Private constructor: the class only holds constants.
	 */
	private R$id() {
	}

}
