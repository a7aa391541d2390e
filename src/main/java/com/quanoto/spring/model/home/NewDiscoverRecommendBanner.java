/*
 * Holds a discovery recommend banner with an icon, a title and a list of NewDiscoverRecommendItem
 * entries; its constructor sets springType to 26.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class NewDiscoverRecommendBanner extends SpringModule implements Serializable {

	private static final long serialVersionUID = -790109400367870387L;

	private String iconUrl;
	private String title;
	private List<NewDiscoverRecommendItem> itemList;

	public NewDiscoverRecommendBanner() {
		super.springType = 26;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Never returns null: an unset title comes back as "", while the icon and item list have no
	 * such default.
	 */
	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NewDiscoverRecommendItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<NewDiscoverRecommendItem> itemList) {
		this.itemList = itemList;
	}

}
