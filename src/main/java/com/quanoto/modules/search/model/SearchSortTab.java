/*
 * Wraps the list of sort tab items as a serializable holder. Its getter and setter pass the list
 * reference through unchanged, without copying.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * 排序tab
 */
public class SearchSortTab implements Serializable {

    private static final long serialVersionUID = 7570400771962657124L;

	private List<SearchSortTabItem> searchSortTabItems;

	public List<SearchSortTabItem> getSearchSortTabItems() {
		return searchSortTabItems;
	}

	public void setSearchSortTabItems(List<SearchSortTabItem> searchSortTabItems) {
		this.searchSortTabItems = searchSortTabItems;
	}

}
