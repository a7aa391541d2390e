/*
 * Recycler entry that wraps one ListSingleGoods and marks itself TYPE_GOODS. Its initializer runs
 * before the constructor body.
 */
package com.quanoto.spring.ui.label.labelmodel;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class LabelRecyclerGoodsItem extends LabelRecyclerBaseItem{
	private static final long serialVersionUID = 9172194289127872564L;
	private ListSingleGoods listSingleGoods;
	{
		setType(TYPE_GOODS);
	}
	
	public ListSingleGoods getListSingleGoods() {
		return listSingleGoods;
	}
	public void setListSingleGoods(ListSingleGoods listSingleGoods) {
		this.listSingleGoods = listSingleGoods;
	}
}
