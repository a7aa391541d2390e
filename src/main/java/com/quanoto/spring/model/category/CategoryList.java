/*
 * Top-level container for the category listing: a list of CategoryItem entries, each with its
 * CategorySubItem children; the list is null until set.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable
{
	private static final long serialVersionUID = -5639045352769559885L;

	private List<CategoryItem> categoryViewList;

	public List<CategoryItem> getCategoryViewList()
	{
		return categoryViewList;
	}

	public void setCategoryViewList(List<CategoryItem> categoryViewList)
	{
		this.categoryViewList = categoryViewList;
	}

}
