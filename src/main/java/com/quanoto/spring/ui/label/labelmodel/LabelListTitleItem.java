/*
 * Title row of the label list, marked TYPE_TITLE, that carries only its title text.
 */
package com.quanoto.spring.ui.label.labelmodel;

public class LabelListTitleItem extends LabelListBaseItem {
	private static final long serialVersionUID = 5152237290721961666L;
	private String title;

	{
		setType(TYPE_TITLE);
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
