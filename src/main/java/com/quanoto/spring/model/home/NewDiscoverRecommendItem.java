/*
 * Plain serializable entry inside a recommend banner: module id and show id, image and link,
 * subject icon and title, a reason, a title and tracking location data. Unlike the banner, it does
 * not extend SpringModule and sets no springType.
 */
package com.quanoto.spring.model.home;

import com.quanoto.spring.model.spring.SpringTrackLocationInfo;

import java.io.Serializable;

public class NewDiscoverRecommendItem implements Serializable {

	private static final long serialVersionUID = -4604971589128139502L;
	private String moduleId;
	private String moduleShowId;
	private String imageUrl;
	private String linkUrl;
	private String subjectIcon;
	private String subjectTitle;
	private String recReason;
	private String title;

	/**
	 * When non-null, this is serialized with the item, so the runtime type of
	 * SpringTrackLocationInfo must itself be serializable for the item to serialize.
	 */
	private SpringTrackLocationInfo locationInfo;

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

	public String getModuleShowId() {
		return moduleShowId;
	}

	public void setModuleShowId(String moduleShowId) {
		this.moduleShowId = moduleShowId;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

	public String getSubjectIcon() {
		return subjectIcon;
	}

	public void setSubjectIcon(String subjectIcon) {
		this.subjectIcon = subjectIcon;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	/**
	 * Unlike the banners' title getters, this returns null when the title is unset.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
