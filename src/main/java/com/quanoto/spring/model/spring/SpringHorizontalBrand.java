/*
 * Horizontal module whose items are ActivityBrandModule entries, added on top of the fields
 * inherited from SpringHorizontalBase.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.activity.ActivityBrandModule;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌町
 * 
 * 
 */

public class SpringHorizontalBrand extends SpringHorizontalBase implements
		Serializable {

	private static final long serialVersionUID = -4433415949899604474L;
	private List<ActivityBrandModule> itemList;

	public SpringHorizontalBrand() {
		// SpringHorizontalBase sets no springType, so 10 is the value this module carries.
		springType = 10;
	}

	public List<ActivityBrandModule> getItemList() {
		return itemList;
	}

	public void setItemList(List<ActivityBrandModule> itemList) {
		this.itemList = itemList;
	}

}
