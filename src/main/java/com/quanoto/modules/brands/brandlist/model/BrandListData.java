/*
 * Serializable holder that pairs a list of brands with a list of first-level categories. Each list
 * stays null until its setter is called, and each setter stores the caller's list itself rather
 * than a copy.
 */
package com.quanoto.modules.brands.brandlist.model;

import com.quanoto.modules.brands.brandlist.SortFirstLevelItem;

import java.io.Serializable;
import java.util.List;

public class BrandListData implements Serializable {

	private static final long serialVersionUID = 8735876480564635039L;
	
	private List<BrandListItem> brandList;
	
	private List<SortFirstLevelItem> categoryList;
	
	public List<BrandListItem> getBrandList() {
		return brandList;
	}

	public List<SortFirstLevelItem> getCategoryList() {
		return categoryList;
	}

	public void setBrandList(List<BrandListItem> brandList) {
		this.brandList = brandList;
	}

	public void setCategoryList(List<SortFirstLevelItem> categoryList) {
		this.categoryList = categoryList;
	}
}
