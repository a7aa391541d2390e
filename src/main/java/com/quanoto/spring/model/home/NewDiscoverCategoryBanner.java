/*
 * Holds a discovery category banner with an icon, a title and a list of NewDiscoverCategoryItem
 * entries; its constructor sets springType to 25.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class NewDiscoverCategoryBanner extends SpringModule implements Serializable {

	private static final long serialVersionUID = -2241069833252667211L;
	private String iconUrl;
	private String title;
	private List<NewDiscoverCategoryItem> itemList;

	public NewDiscoverCategoryBanner() {
		super.springType = 25;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Never returns null: an unset title comes back as "", so callers can show it directly, while
	 * the icon and item list have no such default.
	 */
	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NewDiscoverCategoryItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<NewDiscoverCategoryItem> itemList) {
		this.itemList = itemList;
	}

}
