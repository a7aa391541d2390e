/*
 * Holds an image module with its own link, reason, image and recommended entity, plus a list of
 * ImageSubModule items and tracking location data. The constructor sets springType to 13.
 * SpringFiveImage extends it and reuses every field and accessor.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.ImageSubModule;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.spring.model.spring.SpringTrackLocationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpringDoubleImage extends SpringModule implements Serializable {

	private static final long serialVersionUID = -5000844342007781094L;

	private int moduleType;         //推荐实体类型
	private String moduleId;        //被推荐的实体id
	private String linkUrl;         //跳转的链接
	private String recReason;       //推荐理由
	private String imageUrl;        //图片
	private SpringTrackLocationInfo locationInfo;
	private List<ImageSubModule> itemList;  //item列表

	/**
	 * Subclass constructors run after this one, so they can overwrite the 13 set here.
	 */
	public SpringDoubleImage() {
		super.springType = 13;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Never returns null: a missing list yields a fresh empty ArrayList that is not stored, so
	 * items added to it are lost; set a list first if it must be changed in place.
	 */
	public List<ImageSubModule> getItemList() {
		return itemList == null ? new ArrayList<ImageSubModule>() : itemList;
	}

	public void setItemList(List<ImageSubModule> itemList) {
		this.itemList = itemList;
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

	/**
	 * A primitive int, so an unset type reads as 0.
	 */
	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

}
