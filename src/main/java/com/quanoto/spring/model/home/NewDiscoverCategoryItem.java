/*
 * Plain serializable entry inside a category banner, holding an id, image, title, link and
 * recommendation reason.
 */
package com.quanoto.spring.model.home;

import java.io.Serializable;

public class NewDiscoverCategoryItem implements Serializable {

	private static final long serialVersionUID = -5176095824188058157L;
	/**
	 * A primitive long, so an unset id reads as 0, not null.
	 */
	private long   id;
	private String imageUrl;
	private String title;
	private String linkUrl;
	private String recReason;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns "" instead of null; the other string getters here pass null through.
	 */
	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}
}
