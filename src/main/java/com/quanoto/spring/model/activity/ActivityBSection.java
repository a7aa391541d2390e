package com.quanoto.spring.model.activity;

import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.io.Serializable;
import java.util.List;

/**
 * Same module fields as ActivityModule, but holds ImageModule entries directly and defaults to
 * TYPE_B_SPRING (5) instead of TYPE_SPRING.
 */
public class ActivityBSection extends QuanotoItem implements Serializable {

	private static final long serialVersionUID = -5000844342007781094L;

	private String moduleId;

	private int moduleType;

	private String imageUrl;

	private String linkUrl;
	
	/**
	 * setQuanotoItemType can replace this default, so code switching on the type sees whatever was
	 * set last.
	 */
	private int quanotoItemType = QuanotoItem.TYPE_B_SPRING;
	
	private List<ImageModule> itemList;

	public String getImageUrl() {
		return imageUrl;
	}

	public List<ImageModule> getItemList() {
		return itemList;
	}

	@Override
	public int getQuanotoItemType() {
		return quanotoItemType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getModuleId() {
		return moduleId;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setItemList(List<ImageModule> itemList) {
		this.itemList = itemList;
	}

	@Override
	public void setQuanotoItemType(int quanotoItemType) {
		this.quanotoItemType = quanotoItemType;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

}
