/*
 * Holds one banner advertisement for a category, as listed in CategoryData's banner list: ad id
 * and type, target goods, images, link, display order, status, title, and start and end times.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;

public class CategoryBannerItem implements Serializable
{
    private static final long serialVersionUID = 2280147808818232354L;

    private int adId;
    private int adType;
    /**
     * startTime and endTime are plain Strings with no parsing or ordering check, so an end time
     * before the start time is stored as given.
     */
    private String endTime;
    /**
     * goods is a String and goodsId is an int, set independently; nothing ties one to the other.
     */
    private String goods;
    private int goodsId;
    private String imageUrl;
    /**
     * orderValue is stored as given; any sorting by it happens outside this class.
     */
    private int orderValue;
    private String siteUrl;
    private String startTime;
    private int status;
    private String title;
    /**
     * imageUrlSmall is a second image address kept alongside imageUrl; either may be null until
     * set.
     */
    private String imageUrlSmall;

	public int getAdId()
	{
		return adId;
	}

	public int getAdType()
	{
		return adType;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getGoods()
	{
		return goods;
	}

	public int getGoodsId()
	{
		return goodsId;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getImageUrlSmall()
	{
		return imageUrlSmall;
	}

	public int getOrderValue()
	{
		return orderValue;
	}

	public String getSiteUrl()
	{
		return siteUrl;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public int getStatus()
	{
		return status;
	}

	public String getTitle()
	{
		return title;
	}

	public void setAdId(int adId)
	{
		this.adId = adId;
	}

	public void setAdType(int adType)
	{
		this.adType = adType;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setGoods(String goods)
	{
		this.goods = goods;
	}

	public void setGoodsId(int goodsId)
	{
		this.goodsId = goodsId;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setImageUrlSmall(String imageUrlSmall)
	{
		this.imageUrlSmall = imageUrlSmall;
	}

	public void setOrderValue(int orderValue)
	{
		this.orderValue = orderValue;
	}

	public void setSiteUrl(String siteUrl)
	{
		this.siteUrl = siteUrl;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}
