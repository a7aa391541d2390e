/*
 * Holds a category id and name pair in which, unlike the other category classes, the id is a
 * String rather than an int. Both values are stored as given and are null until set.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;

public class HobbyCategory implements Serializable
{
	private static final long serialVersionUID = 1278253237952597971L;

	private String categoryId;
	private String categoryName;

	public String getCategoryId()
	{
		return categoryId;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public void setCategoryId(String categoryId)
	{
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
}
