/*
 * Horizontal module whose items are ActivityCouponModule entries, added on top of the fields
 * inherited from SpringHorizontalBase.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.activity.ActivityCouponModule;

import java.io.Serializable;
import java.util.List;

public class SpringHorizontalCoupon extends SpringHorizontalBase implements
		Serializable {

	private static final long serialVersionUID = 5381397374708007356L;
	private List<ActivityCouponModule> itemList;

	public SpringHorizontalCoupon() {

		// SpringHorizontalBase sets no springType, so 11 is the value this module carries.
		springType = 11;
	}

	public List<ActivityCouponModule> getItemList() {
		return itemList;
	}

	public void setItemList(List<ActivityCouponModule> itemList) {
		this.itemList = itemList;
	}

}
