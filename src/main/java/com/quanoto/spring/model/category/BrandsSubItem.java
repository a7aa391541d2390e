/*
 * Holds one brand entry under a BrandsItem category, with its id, name, image and info URLs,
 * parent id and a toH5 flag.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;

public class BrandsSubItem implements Serializable
{
	private static final long serialVersionUID = -2688529088257656238L;

	private long brandId;
    private String brandName;
    private String brandImageUrl;
    private String brandInfoUrl;
    /**
     * parentId is an int while brandId is a long; nothing here checks parentId against the owning
     * BrandsItem's categoryId.
     */
    private int parentId;
    private boolean toH5;

	public long getBrandId()
	{
		return brandId;
	}
	public String getBrandImageUrl()
	{
		return brandImageUrl;
	}
	public String getBrandInfoUrl()
	{
		return brandInfoUrl;
	}
	public String getBrandName()
	{
		return brandName;
	}
	public int getParentId()
	{
		return parentId;
	}
	public boolean isToH5()
	{
		return toH5;
	}
	public void setBrandId(long brandId)
	{
		this.brandId = brandId;
	}
	public void setBrandImageUrl(String brandImageUrl)
	{
		this.brandImageUrl = brandImageUrl;
	}
	public void setBrandInfoUrl(String brandInfoUrl)
	{
		this.brandInfoUrl = brandInfoUrl;
	}
	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}
	/**
	 * The setter is named setIsToH5 while the getter is isToH5, so JavaBeans naming pairs them to
	 * different property names.
	 */
	public void setIsToH5(boolean toH5)
	{
		this.toH5 = toH5;
	}
	public void setParentId(int parentId)
	{
		this.parentId = parentId;
	}
}
