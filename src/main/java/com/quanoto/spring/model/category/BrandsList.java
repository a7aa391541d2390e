/*
 * Top-level container for the brand listing: a list of BrandsItem categories, each with its own
 * BrandsSubItem brands; the list is null until set.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;
import java.util.List;

public class BrandsList implements Serializable
{
	private static final long serialVersionUID = 3717624126068727966L;

	private List<BrandsItem> categoryViewList;

	public List<BrandsItem> getCategoryViewList()
	{
		return categoryViewList;
	}

	public void setCategoryViewList(List<BrandsItem> categoryViewList)
	{
		this.categoryViewList = categoryViewList;
	}
}
