/*
 * Describes one category in a brand listing together with the brands under it. BrandsList holds
 * these, and each one holds BrandsSubItem entries in childBrandViewList.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;
import java.util.List;

public class BrandsItem implements Serializable
{
	private static final long serialVersionUID = -3793263522161424551L;

	private int categoryId;
	private String categoryName;
	/**
	 * isLeaf is an int, not a boolean, and the setter accepts any value without a range check.
	 */
	private int isLeaf;
	private List<BrandsSubItem> childBrandViewList;

	public int getCategoryId()
	{
		return categoryId;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public List<BrandsSubItem> getChildBrandViewList()
	{
		return childBrandViewList;
	}
	public int getIsLeaf()
	{
		return isLeaf;
	}
	public void setCategoryId(int categoryId)
	{
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	public void setChildBrandViewList(List<BrandsSubItem> childBrandViewList)
	{
		this.childBrandViewList = childBrandViewList;
	}
	public void setIsLeaf(int isLeaf)
	{
		this.isLeaf = isLeaf;
	}
}
