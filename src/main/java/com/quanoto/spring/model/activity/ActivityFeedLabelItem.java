/*
 * Serializable feed label entry holding one label text, returned as "" when null, with its type
 * defaulting to TYPE_ACTIVITY, which TYPE_FEED_LABEL aliases.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.spring.model.QuanotoItem;

import java.io.Serializable;

public class ActivityFeedLabelItem extends QuanotoItem implements Serializable {

	private String label;

	private int quanotoItemType = QuanotoItem.TYPE_ACTIVITY;

	@Override
	public int getQuanotoItemType() {
		return quanotoItemType;
	}

	public String getLabel() {
		return label == null ? "" : label;
	}

	@Override
	public void setQuanotoItemType(int quanotoItemType) {
		this.quanotoItemType = quanotoItemType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
