/*
 * Serializable image entry with an image link, a target link, two description texts and a module
 * item id. Every getter returns its field unchanged, so unset fields come back as null, unlike the
 * blank-string getters of the brand and coupon items.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.QuanotoSubItem;

import java.io.Serializable;

public class ActivityImageItem extends QuanotoSubItem implements Serializable{

	private static final long serialVersionUID = 460417201343832121L;

	private String moduleItemId;

	/**
	 * 图片链接:
	 */
	private String imgUrl;

	/**
	 * 链接地址
	 */
	private String linkUrl;

	/**
	 * 文字
	 */
	private String description_1;

	/**
	 * 文字
	 */
	private String description_2;
	
	/**
	 * Default 6 matches ActivityFeedLabelItem, so the type code alone does not tell an image item
	 * from a feed label; setQuanotoItemType can override it.
	 */
	private int quanotoItemType = QuanotoItem.TYPE_ACTIVITY;

	public String getDescription_1() {
		return description_1;
	}

	public String getDescription_2() {
		return description_2;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public int getQuanotoItemType() {
		return quanotoItemType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getModuleItemId() {
		return moduleItemId;
	}

	public void setDescription_1(String description_1) {
		this.description_1 = description_1;
	}

	public void setDescription_2(String description_2) {
		this.description_2 = description_2;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public void setQuanotoItemType(int quanotoItemType) {
		this.quanotoItemType = quanotoItemType;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setModuleItemId(String moduleItemId) {
		this.moduleItemId = moduleItemId;
	}

}
