/*
 * Carries goods for a category as two separate lists, full SpringGoods objects and String ids.
 * Nothing here keeps the two lists the same size or in the same order.
 */
package com.quanoto.spring.model.category;

import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

public class CateGoryGoodsInfo implements Serializable
{
    private static final long serialVersionUID = 3698155447473233651L;

    private List<SpringGoods> goodsList;
    private List<String> goodsIdList;

	public List<String> getGoodsIdList()
	{
		return goodsIdList;
	}
	public List<SpringGoods> getGoodsList()
	{
		return goodsList;
	}
	public void setGoodsIdList(List<String> goodsIdList)
	{
		this.goodsIdList = goodsIdList;
	}
	public void setGoodsList(List<SpringGoods> goodsList)
	{
		this.goodsList = goodsList;
	}
}
