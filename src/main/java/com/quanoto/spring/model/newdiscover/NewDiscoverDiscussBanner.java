/*
 * A SpringModule holding a banner of discussion entries: an icon URL, a title, a view code and a
 * list of NewDiscoverDiscussItem. The constructor sets the spring type to 29, so each new instance
 * starts with that type.
 */
package com.quanoto.spring.model.newdiscover;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.util.List;

public class NewDiscoverDiscussBanner extends SpringModule {
	private static final long serialVersionUID = -3589139513003939650L;
	private String iconUrl;
	private String title;
	private String viewCode;

	private List<NewDiscoverDiscussItem> itemList;

	public NewDiscoverDiscussBanner() {
		// Done in the constructor, so the type is present from creation without a separate call.
		setSpringType(29);
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<NewDiscoverDiscussItem> getItemList() {
		return itemList;
	}

	public String getTitle() {
		return title;
	}

	public String getViewCode() {
		return viewCode;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Stores the given list reference directly; a null list stays null, and getItemList returns it
	 * as is.
	 */
	public void setItemList(List<NewDiscoverDiscussItem> itemList) {
		this.itemList = itemList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViewCode(String viewCode) {
		this.viewCode = viewCode;
	}
}
