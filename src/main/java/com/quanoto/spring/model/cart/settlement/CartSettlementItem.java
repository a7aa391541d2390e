/*
 * Groups settlement data for one goods source: the CartGoodsItem lines plus the order payment and
 * tax totals for them. The totals are separate float fields set by the caller, not computed from
 * goodsList. They match the list only if whoever fills them keeps them in step.
 */
package com.quanoto.spring.model.cart.settlement;

import com.quanoto.spring.model.cart.list.CartGoodsItem;

import java.io.Serializable;
import java.util.List;

public class CartSettlementItem implements Serializable
{
    private static final long serialVersionUID = 1402531706266472593L;

    private List<CartGoodsItem> goodsList;
    private String goodsSource;
    private float orderPayAmount;
    private float totalTaxAmount;

	public List<CartGoodsItem> getGoodsList()
	{
		return goodsList;
	}
	public String getGoodsSource()
	{
		return goodsSource;
	}
	public float getOrderPayAmount()
	{
		return orderPayAmount;
	}
	public float getTotalTaxAmount()
	{
		return totalTaxAmount;
	}
	public void setGoodsList(List<CartGoodsItem> goodsList)
	{
		this.goodsList = goodsList;
	}
	public void setGoodsSource(String goodsSource)
	{
		this.goodsSource = goodsSource;
	}
	public void setOrderPayAmount(float orderPayAmount)
	{
		this.orderPayAmount = orderPayAmount;
	}
	public void setTotalTaxAmount(float totalTaxAmount)
	{
		this.totalTaxAmount = totalTaxAmount;
	}
}
