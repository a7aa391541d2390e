/*
 * Recommendation row of kind TITLE that holds a heading text and a displayed flag, which starts
 * false. Like its siblings, it keeps the type in a field, so setType can change what getType
 * reports.
 */
package com.quanoto.spring.model.recommend;

import java.io.Serializable;

public class RecommendTitleItem extends RecommendItem implements Serializable{
	private int type = RecommendItem.TITLE;
	
	private boolean displayed;
	private String title;
	
	/**
	 * This is the only constructor, so every instance is built with a title argument, which may be
	 * null.
	 */
	public RecommendTitleItem(String title) {
		super();
		this.title = title;
	}

	public boolean getDisplayed() {
		return displayed;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int getType() {
		return type;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

}
