package com.quanoto.spring.model.response;

import java.io.Serializable;

public class ShareView implements Serializable {
	/**
	 * Changing this id breaks deserialization of ShareView objects serialized before the change.
	 */
	private static final long serialVersionUID = 1270960433679419655L;

	private String content;
	private String title;
	/**
	 * The URL fields are plain strings. Setters accept any value, including null, without checking
	 * its format.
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

	public void setActivityURL(String paramString) {
		this.activityURL = paramString;
	}

	public void setContent(String paramString) {
		this.content = paramString;
	}

	public void setImageURL(String paramString) {
		this.imageURL = paramString;
	}

	public void setLogoURL(String paramString) {
		this.logoURL = paramString;
	}

	public void setTitle(String paramString) {
		this.title = paramString;
	}
}
