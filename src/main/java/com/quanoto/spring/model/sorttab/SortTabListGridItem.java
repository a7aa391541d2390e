/*
 * A grid row of the sort tab list: it holds a list of SortTabGridBaseItem entries along with
 * column count, line and padding values.
 */
package com.quanoto.spring.model.sorttab;

import java.util.List;

public class SortTabListGridItem extends SortTabListBaseItem {

    private static final long serialVersionUID = -9066045840104117394L;
	private int numColumns;
	private int line;
	private int padding;
	private List<? extends SortTabGridBaseItem> sortList;

	/**
	 * Sets the row code TYPE_GRID, value 2, while each entry in sortList carries its own grid code
	 * from SortTabGridBaseItem.
	 */
	public SortTabListGridItem() {
		setType(TYPE_GRID);
	}

	public int getLine() {
		return line;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public int getPadding() {
		return padding;
	}

	/**
	 * The wildcard lets one row hold categories, brands or countries. Elements read as
	 * SortTabGridBaseItem, and nothing but null can be added through this reference.
	 */
	public List<? extends SortTabGridBaseItem> getSortList() {
		return sortList;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setSortList(List<? extends SortTabGridBaseItem> sortList) {
		this.sortList = sortList;
	}
}
