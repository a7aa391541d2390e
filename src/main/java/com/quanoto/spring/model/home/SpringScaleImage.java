/*
 * Holds an image module with a URL, a width, a height and a link; its constructor sets springType
 * to 5.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;

public class SpringScaleImage extends SpringModule {

	private static final long serialVersionUID = -7985296528099729340L;

	private String imageUrl;
	/**
	 * Both sizes default to 0 when unset, so any ratio taken from them, such as width divided by
	 * height, needs a guard against a zero height.
	 */
	private int imageWidth;
	private int imageHeight;
	private String linkUrl;

	public SpringScaleImage() {
		super.springType = 5;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
