/*
 * Horizontal module whose items are ListSingleGoods entries, added on top of the fields inherited
 * from SpringHorizontalBase.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class SpringHorizontalGoods extends SpringHorizontalBase implements
		Serializable {

	private static final long serialVersionUID = 1661285058943704879L;

	public SpringHorizontalGoods() {
		// SpringHorizontalBase sets no springType, so 9 is the value this module carries.
		springType = 9;
	}

	private List<ListSingleGoods> itemList;

	public List<ListSingleGoods> getItemList() {
		return itemList;
	}

	public void setItemList(List<ListSingleGoods> itemList) {
		this.itemList = itemList;
	}
}
