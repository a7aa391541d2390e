/*
 * Describes one country entry of the sort tab page grid: a country id and name, an image address
 * and an h5LinkUrl link.
 */
package com.quanoto.spring.model.sorttab;

public class SortGlobalBuyItem extends SortTabGridBaseItem {
    private static final long serialVersionUID = -2216130144184643860L;
	/**
	 * countryId is a String, unlike the long ids of the category and brand entries, so it passes
	 * through as text.
	 */
	private String countryId;
	private String countryName;
	private String imageUrl;
	private String h5LinkUrl;

	/**
	 * Sets TYPE_GLOBAL, value 3, so the grid can draw country entries apart from categories and
	 * brands.
	 */
	public SortGlobalBuyItem() {
		setType(TYPE_GLOBAL);
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getH5LinkUrl() {
		return h5LinkUrl;
	}

	public void setH5LinkUrl(String h5LinkUrl) {
		this.h5LinkUrl = h5LinkUrl;
	}
}
