/*
 * Collects the data for the sort tab page: first-level categories, brands, countries and albums,
 * plus a link to more albums. Each setter keeps the caller's list, and nothing is copied or
 * defaulted. Any list that is never set reads back as null.
 */
package com.quanoto.spring.model.sorttab;

import java.io.Serializable;
import java.util.List;

public class SortTabData implements Serializable {

    private static final long serialVersionUID = 4307006693381359231L;

	/**
	 * The category, brand and country lists hold SortTabGridBaseItem subclasses, which fit a
	 * SortTabListGridItem's sortList, while the album list holds SortTabListBaseItem rows.
	 */
	private List<SortFirstLevelItem> categoryList;

	private List<SortTabBrandsItem> brandList;

    private List<SortGlobalBuyItem> countryList;

	private List<SortTabListAlbumItem> albumList;
	/**
	 * Holds the same kind of text that SortTabListMoreItem carries in its moreAlbumLink field.
	 */
	private String moreAlbumLink;

	public List<SortTabListAlbumItem> getAlbumList() {
		return albumList;
	}

	public List<SortTabBrandsItem> getBrandList() {
		return brandList;
	}

	public List<SortFirstLevelItem> getCategoryList() {
		return categoryList;
	}

	public List<SortGlobalBuyItem> getCountryList() {
		return countryList;
	}

	public String getMoreAlbumLink() {
		return moreAlbumLink;
	}

	public void setAlbumList(List<SortTabListAlbumItem> albumList) {
		this.albumList = albumList;
	}

	public void setBrandList(List<SortTabBrandsItem> brandList) {
		this.brandList = brandList;
	}

	public void setCategoryList(List<SortFirstLevelItem> categoryList) {
		this.categoryList = categoryList;
	}

	public void setCountryList(List<SortGlobalBuyItem> countryList) {
		this.countryList = countryList;
	}

	public void setMoreAlbumLink(String moreAlbumLink) {
		this.moreAlbumLink = moreAlbumLink;
	}
}
