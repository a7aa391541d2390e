/*
 * Recycler entry for a related label, holding its name, recommendation reason, tag id and url. It
 * marks itself TYPE_LABEL, which is the same value the base class defaults to.
 */
package com.quanoto.spring.ui.label.labelmodel;

public class LabelRecyclerLabelItem extends LabelRecyclerBaseItem {
	private static final long serialVersionUID = 9172194289127872564L;
	private String name;
	private String recReason;
	private int tagId;
	private String url;
	{
		setType(TYPE_LABEL);
	}
	
	public String getName() {
		return name;
	}

	public String getRecReason() {
		return recReason;
	}

	public int getTagId() {
		return tagId;
	}

	public String getUrl() {
		return url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
