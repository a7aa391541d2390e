/*
 * A title row of the sort tab list that holds only its text.
 */
package com.quanoto.spring.model.sorttab;

public class SortTabListTitleItem extends SortTabListBaseItem {

    private static final long serialVersionUID = -6499577732970026651L;
    // 标题
	private String title;

	/**
	 * Sets TYPE_TITLE, value 0, which equals the default of the inherited type field.
	 */
	public SortTabListTitleItem() {
		setType(TYPE_TITLE);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
