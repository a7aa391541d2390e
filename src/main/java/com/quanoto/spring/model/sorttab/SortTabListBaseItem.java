/*
 * Base for rows of the sort tab list; each row carries an int type that the title, line, grid,
 * album and more subclasses set in their constructors.
 */
package com.quanoto.spring.model.sorttab;

import java.io.Serializable;

public class SortTabListBaseItem implements Serializable{

	/**
	 * Row codes run from 0 to 4, and TYPE_COUNT is 5. These codes are separate from
	 * SortTabGridBaseItem's codes, where 3 means TYPE_GLOBAL rather than TYPE_ALBUM.
	 */
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_LINE = 1;
	public static final int TYPE_GRID = 2;
	public static final int TYPE_ALBUM = 3;
	public static final int TYPE_MORE = 4;
	public static final int TYPE_COUNT = 5;
    private static final long serialVersionUID = -2243244887126428192L;
	// 类型
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
