/*
 * Holds one page of goods for a category, as ListSingleGoods, together with paging values and
 * store counts. Every value is set by the caller, and none is computed from goodsList.
 */
package com.quanoto.spring.model.category;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class CategoryDetailData implements Serializable
{
    private static final long serialVersionUID = 519508029782618171L;

    private int total;
    /**
     * hasMore is an int flag rather than a boolean, and it is not derived from total, pageNo and
     * pageSize.
     */
    private int hasMore;
    private List<ListSingleGoods> goodsList;
    private int pageSize;
    private int pageNo;
    /**
     * storeCount and noStoreCount are separate counters; nothing checks that they add up to total.
     */
    private int storeCount;
    private int noStoreCount;

	public List<ListSingleGoods> getGoodsList()
	{
		return goodsList;
	}

	public int getHasMore()
	{
		return hasMore;
	}

	public int getNoStoreCount()
	{
		return noStoreCount;
	}

	public int getPageNo()
	{
		return pageNo;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public int getStoreCount()
	{
		return storeCount;
	}

	public int getTotal()
	{
		return total;
	}

	public void setGoodsList(List<ListSingleGoods> goodsList)
	{
		this.goodsList = goodsList;
	}

	public void setHasMore(int hasMore)
	{
		this.hasMore = hasMore;
	}

	public void setNoStoreCount(int noStoreCount)
	{
		this.noStoreCount = noStoreCount;
	}

	public void setPageNo(int pageNo)
	{
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setStoreCount(int storeCount)
	{
		this.storeCount = storeCount;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

}
