/*
 * Carries a share banner's title, body text and four links as plain strings; each is set and read
 * back unchanged. No URL is checked or derived from another, and no serialVersionUID is declared,
 * so Java computes a default one that changes when the fields change.
 */
package com.quanoto.spring.model.order;

import java.io.Serializable;

public class ShareOrderBanner implements Serializable {
	private String activityURL;
	private String content;
	private String imageURL;
	/**
	 * linkUrl, activityURL, imageURL and logoURL are set independently; a null or empty value is
	 * stored as given.
	 */
	private String linkUrl;
	private String logoURL;
	private String title;

	public String getActivityURL() {
		return this.activityURL;
	}

	public String getContent() {
		return this.content;
	}

	public String getImageURL() {
		return this.imageURL;
	}

	public String getLinkUrl() {
		return this.linkUrl;
	}

	public String getLogoURL() {
		return this.logoURL;
	}

	public String getTitle() {
		return this.title;
	}

	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
