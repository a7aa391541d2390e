/*
 * Holds a second-level category under a CategoryItem, with id, name, leaf flag, parent id and a
 * mark flag; it has no children of its own.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;

public class CategorySubItem implements Serializable
{
	private static final long serialVersionUID = -386527612153839011L;

	private int categoryId;
	private String categoryName;
	private int isLeaf;
	private int parentId;
	private boolean mark;

	public int getCategoryId()
	{
		return categoryId;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public int getIsLeaf()
	{
		return isLeaf;
	}
	public int getParentId()
	{
		return parentId;
	}
	public boolean  isMark()
	{
		return mark;
	}
	public void setCategoryId(int categoryId)
	{
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	public void setIsLeaf(int isLeaf)
	{
		this.isLeaf = isLeaf;
	}
	/**
	 * Named setIsMark while the getter is isMark, so JavaBeans naming pairs them to different
	 * property names.
	 */
	public void setIsMark(boolean mark)
	{
		this.mark = mark;
	}
	public void setParentId(int parentId)
	{
		this.parentId = parentId;
	}

}
