/*
 * Wraps the list of Cart2ModifyGoodsItem lines sent as one cart modification; the list reference
 * is stored and returned unchanged and is null until set.
 */
package com.quanoto.spring.model.cart.newpojo;

import java.io.Serializable;
import java.util.List;

public class CartModifyObject implements Serializable
{
    private static final long serialVersionUID = -3975599034104781072L;

    private List<Cart2ModifyGoodsItem> goods;

	public List<Cart2ModifyGoodsItem> getGoods()
	{
		return goods;
	}

	public void setGoods(List<Cart2ModifyGoodsItem> goods)
	{
		this.goods = goods;
	}
}
