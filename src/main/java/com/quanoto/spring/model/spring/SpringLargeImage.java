/*
 * Single-image module with a module id and type, tracking location info, a recommendation reason,
 * and link and image URLs. It is also the parent of SpringSmallImage and SpringMiddleImage, which
 * inherit all these fields and replace only springType.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

public class SpringLargeImage extends SpringModule implements Serializable {

	private static final long serialVersionUID = -7322991980054664860L;
	/**
	 * These fields are protected, unlike locationInfo and recReason, so subclasses can use them
	 * without going through accessors.
	 */
	protected int moduleType;
	protected String moduleId;
	private SpringTrackLocationInfo locationInfo;
	private String recReason;
	protected String linkUrl;
	protected String imageUrl;

	public SpringLargeImage() {
		// Subclass constructors run after this one. For example, a SpringSmallImage starts with 8
		// here and ends with 7.
		springType = 8;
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
