/*
 * Describes a top-level category in the category list, with an icon, parent id, leaf flag and one
 * level of CategorySubItem children. CategoryList holds these.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Serializable
{
	private static final long serialVersionUID = 5265446036052174282L;

	private int categoryId;
	private String categoryName;
	private String iconUrl;
	/**
	 * isLeaf is an int and is not derived from whether childCategoryViewList is empty.
	 */
	private int isLeaf;
	private int parentId;
	/**
	 * Children are CategorySubItem, which has no child list of its own. This structure therefore
	 * holds exactly two levels, unlike the self-nesting CategoryDataItem.
	 */
	private List<CategorySubItem> childCategoryViewList;

	public int getCategoryId()
	{
		return categoryId;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public List<CategorySubItem> getChildCategoryViewList()
	{
		return childCategoryViewList;
	}
	public String getIconUrl()
	{
		return iconUrl;
	}
	public int getIsLeaf()
	{
		return isLeaf;
	}
	public int getParentId()
	{
		return parentId;
	}
	public void setCategoryId(int categoryId)
	{
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	public void setChildCategoryViewList(List<CategorySubItem> childCategoryViewList)
	{
		this.childCategoryViewList = childCategoryViewList;
	}
	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}
	public void setIsLeaf(int isLeaf)
	{
		this.isLeaf = isLeaf;
	}
	public void setParentId(int parentId)
	{
		this.parentId = parentId;
	}
}
