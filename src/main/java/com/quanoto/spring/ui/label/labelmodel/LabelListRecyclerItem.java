/*
 * Label-list row, marked TYPE_RECYCLER, that holds a nested list of horizontal recycler items.
 */
package com.quanoto.spring.ui.label.labelmodel;

import java.util.List;

public class LabelListRecyclerItem extends LabelListBaseItem {
	private static final long serialVersionUID = 5152237290721961666L;
	/**
	 * The wildcard lets a list of goods items or a list of label items be stored without copying,
	 * but nothing can be added to it through this type.
	 */
	private List<? extends LabelRecyclerBaseItem> labelRecyclerBaseList;
	{
		setType(TYPE_RECYCLER);
	}
	public List<? extends LabelRecyclerBaseItem> getLabelRecyclerBaseList() {
		return labelRecyclerBaseList;
	}
	public void setLabelRecyclerBaseList(
			List<? extends LabelRecyclerBaseItem> labelRecyclerBaseList) {
		this.labelRecyclerBaseList = labelRecyclerBaseList;
	}
}
