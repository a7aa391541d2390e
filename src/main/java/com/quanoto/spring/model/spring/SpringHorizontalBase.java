/*
 * Shared base for the SpringHorizontal modules. It holds a module id and type, tracking location
 * info, a recommendation reason, a link URL, an image URL and an image size flag. It sets no
 * springType, leaving that to subclasses such as SpringHorizontalGoods, which also add their own
 * typed item list.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

public class SpringHorizontalBase extends SpringModule implements Serializable {

	/**
	 * Values for imageType; setImageType does not check its argument, so other ints are stored
	 * unchanged.
	 */
	public static final int IMAGE_LARGE = 1;
	public static final int IMAGE_SMALL = 2;
	private static final long serialVersionUID = -89630090800834719L;
	protected int moduleType;
	protected String moduleId;
	private SpringTrackLocationInfo locationInfo;
	private String recReason;
	protected String linkUrl;
	protected String imageUrl;
	/**
	 * Starts at IMAGE_LARGE (1) rather than the int default of 0, which matches neither constant.
	 */
	protected int imageType = IMAGE_LARGE;

	public int getImageType() {
		return imageType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public SpringTrackLocationInfo getLocationInfo() {
		return locationInfo;
	}

	public String getModuleId() {
		return moduleId;
	}

	public int getModuleType() {
		return moduleType;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}
}
