/*
 * Wraps the list of CartUploadGoodsItem22 lines as one upload payload; the list is stored and
 * returned as given, and is null until set.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;
import java.util.List;

public class CartUploadItem implements Serializable
{
    private static final long serialVersionUID = -472279480971874169L;

    private List<CartUploadGoodsItem22> goods;

	public List<CartUploadGoodsItem22> getGoods()
	{
		return goods;
	}

	public void setGoods(List<CartUploadGoodsItem22> goods)
	{
		this.goods = goods;
	}

}
