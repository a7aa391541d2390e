/*
 * Split-line row of the label list, marked TYPE_SPLIT_LINE, that carries only an int height.
 */
package com.quanoto.spring.ui.label.labelmodel;

public class LabelListLineItem extends LabelListBaseItem {
	private static final long serialVersionUID = 5152237290721961666L;
	private int height;

	{
		setType(TYPE_SPLIT_LINE);
	}
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
