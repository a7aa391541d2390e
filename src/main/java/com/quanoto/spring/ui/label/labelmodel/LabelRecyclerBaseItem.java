/*
 * Base for the entries of the nested recycler, each marked by an int type.
 */
package com.quanoto.spring.ui.label.labelmodel;

import java.io.Serializable;

public class LabelRecyclerBaseItem implements Serializable{
	private static final long serialVersionUID = -5504925684330287448L;
	public static final int COUNT = 2;
	public static final int TYPE_GOODS = 1;
	public static final int TYPE_LABEL = 0;
	/**
	 * This field has no initializer, so a plain base item reads as 0, which is TYPE_LABEL.
	 */
	private int type;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
