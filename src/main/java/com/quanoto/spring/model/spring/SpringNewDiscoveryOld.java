/*
 * Minimal module with only a link URL and an image URL; the constructor sets springType 17.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

public class SpringNewDiscoveryOld extends SpringModule implements Serializable {

	private static final long serialVersionUID = 3745854010405083432L;

	public SpringNewDiscoveryOld() {
		springType = 17;
	}

	/**
	 * These fields are declared below the constructor but have no initializers, so both are null
	 * when the constructor runs and until they are set.
	 */
	private String linkUrl;
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
