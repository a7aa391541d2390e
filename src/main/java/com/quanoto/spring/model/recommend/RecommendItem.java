/*
 * Base for recommendation rows: each subclass reports one of the TITLE, GUIDE or GOOD codes
 * through getType, so callers can branch on the kind of row.
 */
package com.quanoto.spring.model.recommend;

import java.io.Serializable;

public abstract class RecommendItem implements Serializable {
	public static final int TITLE = 0;
	public static final int GUIDE = 1;
	public static final int GOOD = 2;
	
	public abstract int getType();
	
	public abstract void setType(int type);
}
