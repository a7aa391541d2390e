/*
 * Base for the rows of the label list, each marked by an int view type. Subclasses set that type
 * in their initializers.
 */
package com.quanoto.spring.ui.label.labelmodel;

import java.io.Serializable;

public class LabelListBaseItem implements Serializable {
	private static final long serialVersionUID = 128396083489026778L;
	/**
	 * The four TYPE_ constants take the values 0 through 3, and COUNT gives how many there are.
	 */
	public static final int COUNT = 4;
	public static final int TYPE_ALBUM = 0;
	public static final int TYPE_RECYCLER = 1;
	public static final int TYPE_SPLIT_LINE = 3;
	public static final int TYPE_TITLE = 2;
	/**
	 * A plain base item with no type set reads as an album row.
	 */
	private int type = TYPE_ALBUM;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
