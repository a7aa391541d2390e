/*
 * Serializable brand entry with logo, name, numeric id, description and a module item id. The name
 * and description getters turn null into an empty string, while the logo and module item id
 * getters pass null through.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.spring.model.QuanotoSubItem;

import java.io.Serializable;

public class ActivityBrandItem extends QuanotoSubItem implements Serializable {

	private static final long serialVersionUID = -4604770080588380065L;

	private String moduleItemId;

	/**
	 * 图片
	 */
	private String logoUrl;
	/**
	 * 品牌名
	 */
	private String name;

	/**
	 * 品牌ID
	 */
	private long id;

	/**
	 * 品牌描述
	 */
	private String introduce;
	
	/**
	 * Literal 4 equals QuanotoItem.TYPE_BANNER, so brand items and banners carry the same type code.
	 */
	private int quanotoItemType = 4;
	
	public long getId() {
		return id;
	}

	/**
	 * Returning "" for a missing description lets callers display or concatenate it without a null
	 * check.
	 */
	public String getIntroduce() {
		if (introduce == null) {
			return "";
		}
		return introduce;
	}

	@Override
	public int getQuanotoItemType() {
		return quanotoItemType;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getModuleItemId() {
		return moduleItemId;
	}

	public String getName() {
		if (name == null) {
			return "";
		}
		return name;
	}

	/**
	 * Takes an int although the field is long, so ids beyond the int range cannot be set here; the
	 * value is widened, for example 42 is stored as 42L.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	@Override
	public void setQuanotoItemType(int quanotoItemType) {
		this.quanotoItemType = quanotoItemType;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setModuleItemId(String moduleItemId) {
		this.moduleItemId = moduleItemId;
	}

	public void setName(String name) {
		this.name = name;
	}

}
