/*
 * Timed-activity module whose payload is a list of SpringGoods; it adds only that list to the
 * link, image and time fields it inherits.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

public class SpringActivityGlobalBuy extends SpringActivityTiming implements
		Serializable {

	private static final long serialVersionUID = 8240035621522424646L;
	private List<SpringGoods> itemList;

	public SpringActivityGlobalBuy() {
		// SpringActivityTiming assigns no springType, so 19 is the only value this class carries.
		springType = 19;
	}

	public List<SpringGoods> getItemList() {
		return itemList;
	}

	public void setItemList(List<SpringGoods> itemList) {
		this.itemList = itemList;
	}

}
