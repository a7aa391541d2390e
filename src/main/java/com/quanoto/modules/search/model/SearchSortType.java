/*
 * Holds one sort option: a name, an int sortType code, and desc and hasDesc, which are both stored
 * as ints rather than booleans. Accessors only read or write the fields, and unset values stay
 * null or 0.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;

/**
 * 排序类目
 */
public class SearchSortType implements Serializable {

    private static final long serialVersionUID = 6910414467938001166L;

	private String name;

	private int sortType;

	private int desc;

	private int hasDesc;

	public String getName() {
		return name;
	}

	public int getSortType() {
		return sortType;
	}

	public int getDesc() {
		return desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setDesc(int desc) {
		this.desc = desc;
	}

	public int getHasDesc() {
		return hasDesc;
	}

	public void setHasDesc(int hasDesc) {
		this.hasDesc = hasDesc;
	}
}
