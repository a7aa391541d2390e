/*
 * Serializable bean that holds what a share needs: content and title text plus logo, image and
 * activity URLs, each kept as a plain string.
 */
package com.quanoto.spring.model.response;

import java.io.Serializable;

public class ShareView implements Serializable {
	private static final long serialVersionUID = 1270960433679419655L;

	private String content;
	private String title;
	/**
	 * The URL fields are stored as given with no format check, and they stay null until their
	 * setters run.
	 */
	private String logoURL;
	private String imageURL;
	private String activityURL;

	public String getActivityURL() {
		return this.activityURL;
	}

	public String getContent() {
		return this.content;
	}

	public String getImageURL() {
		return this.imageURL;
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

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
