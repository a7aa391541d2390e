/*
 * Timed-activity module whose payload is a list of SpringGoods; it adds only that list to the
 * link, image and time fields it inherits.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

public class SpringActivityPhoneOnly extends SpringActivityTiming implements
		Serializable {

	private static final long serialVersionUID = -4568775005304006754L;

	private List<SpringGoods> itemList;

	public SpringActivityPhoneOnly() {
		// SpringActivityTiming assigns no springType, so 20 is the only value this class carries.
		springType = 20;
	}

	public List<SpringGoods> getItemList() {
		return itemList;
	}

	public void setItemList(List<SpringGoods> itemList) {
		this.itemList = itemList;
	}
}
