/*
 * Serializable message carrying a what code, two int arguments and an object, all in public fields
 * set directly rather than through accessors; the constants give the what codes.
 */
package com.quanoto.spring.model;

import java.io.Serializable;

public class QuanotoMessage implements Serializable {
	public final static int CART_AMOUNT = 1;
	public final static int POSTAGE_MSG = 2;
	public final static int REFRESH_CART = 3;
	public final static int COLLECTION_STATUS = 4;
	public final static int GOODS_STATUS_CHANGED = 5;
	public final static int TOUR_GUIDE_COLLECTION_STATUS = 6;
	public final static int HIDDEN_SKU_VIEW = 7;
	public final static int BRAND_FOCUS_STATUS_CHANGED = 8;
	public final static int LOGIN_SUCCESS = 9;
	/**
	 * Codes run 1 through 9 then jump to 11; no constant holds 10.
	 */
	public final static int CALCULATE_OPERATION = 11;

	private static final long serialVersionUID = -1513462987340600768L;
	public Object mObj;
	public int mArg1;
	public int mArg2;
	public int mWhat;

	@Override
	public String toString() {
		// A null mObj prints as the text null instead of throwing.
		return "what = " + mWhat + ", arg1 = " + mArg1 + ", arg2 = " + mArg2
				+ ", obj = " + (mObj == null ? "null" : mObj.toString());
	}
}
