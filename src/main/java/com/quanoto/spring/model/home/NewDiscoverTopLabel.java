/*
 * Holds the discovery page's top label: notice and title texts, an image and link, a
 * recommendation reason, the recommended module's type and id, and tracking location data. Its
 * constructor sets springType to 23.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.spring.model.spring.SpringTrackLocationInfo;

import java.io.Serializable;

public class NewDiscoverTopLabel extends SpringModule implements Serializable {

	private static final long serialVersionUID = -9214864636697538530L;

	/**
	 * A primitive int, so an unset module type reads as 0.
	 */
	private int moduleType;
	private String moduleId;
	private String notice;
	private String title;
	private String imageUrl;
	private String linkUrl;
	private String recReason;
	private SpringTrackLocationInfo locationInfo;

	public NewDiscoverTopLabel() {
		super.springType = 23;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	/**
	 * The notice and title getters return "" for null; imageUrl, linkUrl, recReason, moduleId and
	 * locationInfo pass null through, so callers must check those.
	 */
	public String getNotice() {
		return notice == null ? "" : notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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

	public SpringTrackLocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}


}
