/*
 * Integer resource identifiers for drawables, held as static constants.
 */
package com.taobao.drabelor.sdk;

/** @noinspection ALL*/ 
public final class R$drawable {

	public static final int icon = 2131231808;
	public static final int yw_1222 = 2131233173;

	private R$drawable() {
	}

}
